/*
 * Stand-in for the AppLovin ad SDK, which is an ad service and is not rebuilt here:
 * only what the app calls, enough for its code to run.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
