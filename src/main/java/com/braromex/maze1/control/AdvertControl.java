/*
 * Keeps the ad unit identifiers, starts the ad SDKs and decides when an interstitial should
 * appear, using a counter persisted through ConfigPrefHandler. showAdvert counts calls up to a
 * limit chosen by difficulty, then resets the counter and answers true. delayAdCounter and
 * resetAdCounter move the counter so the next ad comes at once or only after a full cycle.
 */
package com.braromex.maze1.control;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.braromex.maze1.handlers.ConfigPrefHandler;

public abstract class AdvertControl {

    private static final String ADMOB_APP_ID = "***************";
    private static final String ADMOB_IS_ID = "***************";
    private static final String ADMOB_VD_ID = "***************";

    public static void initAdCtrl (Context appContext) {
        MobileAds.initialize(appContext, ADMOB_APP_ID);
        AppLovinSdk.initializeSdk(appContext);
    }
    public static String getAppID() {
        return ADMOB_APP_ID;
    }
    public static String getISadID() {
        return ADMOB_IS_ID;
    }
    public static String getVDadID() { return ADMOB_VD_ID; }
    /**
     * Example with a limit of 3: stored counts 0, 1 and 2 return false and become 1, 2 and 3; at 3
     * the counter returns to 0 and true comes back, so one call in four shows an ad. Any
     * difficulty other than the three names leaves the limit at 0, so every call returns true, and
     * a null difficulty throws NullPointerException.
     */
    public static boolean showAdvert(String difficulty){
        boolean showAd;
        int current = ConfigPrefHandler.getAdCount();
        int shows = 0;
        if (difficulty.equals("easy")) shows = ConfigPrefHandler.ADC_LIMIT_EASY;
        if (difficulty.equals("medium")) shows = ConfigPrefHandler.ADC_LIMIT_MEDIUM;
        if (difficulty.equals("hard")) shows = ConfigPrefHandler.ADC_LIMIT_HARD;

        if (current < shows) {
            ConfigPrefHandler.setAdCount(current + 1);
            showAd = false;
        } else {
            ConfigPrefHandler.setAdCount(0);
            showAd = true;
        }

        return showAd;
    }

    /**
     * Setting the counter to the limit makes the next showAdvert call take its else branch and
     * return true.
     */
    public static void delayAdCounter(String difficulty) {
        int shows = 0;
        if (difficulty.equals("easy")) shows = ConfigPrefHandler.ADC_LIMIT_EASY;
        if (difficulty.equals("medium")) shows = ConfigPrefHandler.ADC_LIMIT_MEDIUM;
        if (difficulty.equals("hard")) shows = ConfigPrefHandler.ADC_LIMIT_HARD;
        ConfigPrefHandler.setAdCount(shows);
    }

    public static void resetAdCounter(){
        ConfigPrefHandler.setAdCount(0);
    }

    /**
     * Loading runs asynchronously in the SDK, so the interstitial is not ready to show when this
     * returns.
     */
    public static void requestIS (InterstitialAd ia) {
        AdRequest adRequest = new AdRequest.Builder().build();
        ia.loadAd(adRequest);
    }
}
