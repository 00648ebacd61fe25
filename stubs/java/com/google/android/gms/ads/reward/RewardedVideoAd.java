// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: never fills; loadAd answers onRewardedVideoAdFailedToLoad(3) later on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** The error code given for a request that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** The listener is read when the error is delivered, so one set after this call still hears it. */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        // Ad unit id and request are ignored; the SDK loads by them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is no loaded ad to show. */
    public void show() {
    }

    /** Drops the listener, so a destroyed caller hears nothing more. */
    public void destroy(Context context) {
        listener = null;
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
