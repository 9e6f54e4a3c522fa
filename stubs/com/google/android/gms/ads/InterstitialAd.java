// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: every
// load answers "no fill" to its listener, later on the main looper, so the app's fall-backs run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.reportNoFill(() -> adListener);
    }

    /** Never loaded: there is no fill here. */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing; the SDK's show displays a loaded ad, and here none ever loads.
     */
    public void show() {
    }
}
