/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here:
 * only what the app calls, enough for its code to run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
