/*
 * Base interface for token callbacks. onError receives an int code, and every shared code defined
 * here is negative.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface OnBaseTokenResponse {
    int INVALID_REQUEST = -20;
    //indicates that user needs to reauthorize.
    int REAUTHORIZE_USER = -21;
    int UNAUTHORIZED_CLIENT = -22;
    int INVALID_SCOPE = -23;
    int NETWORK_ERROR = -24;
    int SERVER_ERROR = -25;
    int INVALID_RESPONSE = -26;
    int GENERAL_ERROR = -50;

    void onError(int errorCode);
}
