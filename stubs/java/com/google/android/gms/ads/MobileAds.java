// Stand-in for the Google Mobile Ads SDK's MobileAds: hands out rewarded video ads that never fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call gives a new ad, unlike the SDK's single instance.
        return new RewardedVideoAd();
    }
}
