/*
 * Stand-in for the AppLovin SDK, an ad service that is not rebuilt here:
 * only what the app calls, enough for its code to run.
 */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);
    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
