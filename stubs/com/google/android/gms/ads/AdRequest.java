/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here:
 * only what the app calls, enough for its code to run.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
