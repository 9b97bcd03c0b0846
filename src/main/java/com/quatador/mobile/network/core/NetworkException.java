package com.quatador.mobile.network.core;

/**
 * A failed network request: the HTTP status code (0 when no response came), a message for the
 * user, and the response body or, without one, a detail of the failure.
 */
public class NetworkException extends Exception {

    private final int responseCode;
    private final String responseBody;

    public NetworkException(int responseCode, String message, String responseBody) {
        super(message);
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
