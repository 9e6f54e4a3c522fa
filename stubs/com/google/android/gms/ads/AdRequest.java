// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: every
// load answers "no fill" to its listener, later on the main looper, so the app's fall-backs run.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * This Builder takes no options, unlike the SDK's.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
