// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener: AdListener plus shown and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
