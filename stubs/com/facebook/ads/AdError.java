// Stand-in for com.facebook.ads.AdError (Audience Network, not served here).
package com.facebook.ads;

/** Why an ad did not load: a code and a readable message. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    /**
     * Unlike Audience Network's AdError, this stub has no getErrorCode or getErrorMessage.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
