// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// server here: a load with a listener answers "no fill" to it, later on the main looper.
package com.facebook.ads;

/**
 * Has no getters here, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
