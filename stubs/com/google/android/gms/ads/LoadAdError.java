// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here: every
// load answers "no fill" to its listener, later on the main looper, so the app's fall-backs run.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
