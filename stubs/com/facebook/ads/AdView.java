// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// server here: a load with a listener answers "no fill" to it, later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner slot: with no fill it stays empty. */
public class AdView extends RelativeLayout implements Ad {
    /**
     * These are kept but never read, because no request is ever made.
     */
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** Without a listener nobody hears the "no fill", so nothing follows. */
    public void loadAd() {
    }
}
