// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// server here: a load with a listener answers "no fill" to it, later on the main looper.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Starts no request, so isAdLoaded stays false.
     */
    public void loadAd() {
    }

    /** Never loaded: there is no fill here. */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
