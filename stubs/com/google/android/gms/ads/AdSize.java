// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: every
// load answers "no fill" to its listener, later on the main looper, so the app's fall-backs run.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Has none of the SDK's preset sizes, such as BANNER.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner of the given width in dp; the stand-in gives it the standard height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
