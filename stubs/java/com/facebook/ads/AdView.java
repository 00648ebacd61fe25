// Stand-in for the Facebook Audience Network SDK's AdView: never fills; loadAd() answers onError later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    /**
     * Placement id and size are ignored, unlike the SDK's AdView.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** The listener is read when the error is delivered, so one set after this call still hears it. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
