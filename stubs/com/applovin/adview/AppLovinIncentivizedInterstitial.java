/*
 * Stand-in for the AppLovin SDK, an ad service that is not rebuilt here:
 * only what the app calls, enough for its code to run.
 */
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * A rewarded video that loads unless a test has switched loading off, and that, once shown, is
 * watched through to its reward, which is verified unless a test has switched that off.
 */
public class AppLovinIncentivizedInterstitial {
    private static boolean loadingOn = true;
    private static boolean rewardOn = true;
    private AppLovinAd ad;

    public static void setLoadingOn(boolean on) {
        loadingOn = on;
    }

    public static void setRewardOn(boolean on) {
        rewardOn = on;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    /**
     * The listener hears the outcome on the main thread, after this call returns.
     */
    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadingOn) {
                    ad = new AppLovinAd() {
                    };
                    listener.adReceived(ad);
                } else {
                    listener.failedToReceiveAd(-1);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        AppLovinAd shown = ad;
        ad = null;
        display.adDisplayed(shown);
        playback.videoPlaybackBegan(shown);
        playback.videoPlaybackEnded(shown, 100, true);
        if (rewardOn) {
            reward.userRewardVerified(shown, new HashMap<String, String>());
        } else {
            reward.userRewardRejected(shown, new HashMap<String, String>());
        }
        display.adHidden(shown);
    }
}
