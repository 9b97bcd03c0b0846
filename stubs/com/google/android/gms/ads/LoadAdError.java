package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): the error of an ad request (AdServerCall) that got no ad.
 */

public class LoadAdError {
    /** The error code of a request that the ad server answered with an error. */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    /** The error code of a request that could not reach the ad server. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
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
