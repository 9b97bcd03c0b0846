package com.quatador.mobile.platform.phoenix.core;

/**
 * A failed sign-in step: the error code, its message, and whether the code is an AppAuth
 * (AuthorizationException) code rather than one of the SDK's own.
 */
public class SignInException extends Exception {
    private final int errorCode;
    private final String errorMsg;
    private final boolean appAuthError;

    public SignInException(int errorCode, String errorMsg, boolean isAppAuthError) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.appAuthError = isAppAuthError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isAppAuthError() {
        return appAuthError;
    }
}
