/*
 * Application subclass that loads the native library "Keys" when it is constructed, then in
 * onCreate initializes the Audience Network ads SDK and sets the API base URL in AppConstants.
 */
package com.lannolor.bollywoodactress.wallpaper.customclass;

import android.app.Application;

import app.constants.AppConstants;

import com.facebook.ads.AudienceNetworkAds;

public final class AppControl extends Application {

    public AppControl() {
        System.loadLibrary("Keys");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

        AppConstants.INSTANCE.setBaseUrl("https://api.example/Wallpaper/Api_console/");

    }
}
