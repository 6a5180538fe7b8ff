package com.facebook.ads;

/** Stand-in for Facebook Audience Network's load error (see stubs/ in the README). */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
