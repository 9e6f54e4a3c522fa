// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// server here: a load with a listener answers "no fill" to it, later on the main looper.
package com.facebook.ads;

public enum AdSize {
    /**
     * Holds only this one size, while the SDK's AdSize offers several.
     */
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }
}
