package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement that requests nothing and reports "no fill".
 */

public class LoadAdError {
    /** The error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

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

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
