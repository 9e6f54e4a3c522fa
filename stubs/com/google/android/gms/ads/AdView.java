// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: every
// load answers "no fill" to its listener, later on the main looper, so the app's fall-backs run.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener is read when the answer arrives, so one set after this call still hears it. */
    public void loadAd(AdRequest request) {
        // There is no check here that the unit ID and size were set; the SDK throws
        // IllegalStateException without them.
        LoadAdError.reportNoFill(() -> adListener);
    }
}
