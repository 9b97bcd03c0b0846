/*
 * Error value handed to onError callbacks, carrying an ErrorCode, an optional numeric return code
 * and a message. getIMException turns any Throwable into one by looking up the throwable's simple
 * class name in a static table, falling back to UNDEFINED_ERROR. The constructor without a return
 * code leaves it at -1, and toString then shows the ErrorCode instead; getMessage reuses toString.
 */
package com.syvatix.sdk.listener;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class LTErrorInfo extends Throwable {
    /**
     * -1 means no return code; toString checks returnCode >= 0, so a supplied code of 0 is still
     * printed.
     */
    private int returnCode = -1;
    private ErrorCode errorCode;
    private String errorMessage;

    /**
     * Keyed by simple class name only, so a class matches by name whatever its package, and an
     * unlisted subclass of a listed exception does not match; tmp is reassigned before each group,
     * so each put takes the code assigned most recently, and a key put twice keeps its later
     * value.
     */
    private static final Map<String, ErrorCode> exceptionMap = new HashMap<String, ErrorCode>() {
        {
            this.put("InterruptedException", ErrorCode.INTERRUPTED_EXCEPTION);
            this.put("IOException", ErrorCode.IO_EXCEPTION);
            this.put("Exception", ErrorCode.EXCEPTION);
            ErrorCode tmp = ErrorCode.DATA_ERROR;
            this.put("XmppStringprepException", tmp);
            tmp = ErrorCode.TIMEOUT_ERROR;
            this.put("TimeoutException", tmp);
            tmp = ErrorCode.CONNECTION_ERROR;

            this.put("ResourceBindingNotOfferedException", tmp);
            this.put("FeatureNotSupportedException", ErrorCode.NOT_SUPPORT_FEATURE);
            this.put("ConnectionException", tmp);
            tmp = ErrorCode.SECURITY_ERROR;
            this.put("SecurityNotPossibleException", tmp);
            this.put("SecurityRequiredByServerException", tmp);
            this.put("SecurityRequiredByClientException", tmp);
            this.put("SecurityRequiredException", tmp);
            this.put("SASLErrorException", tmp);
            tmp = ErrorCode.CONNECTION_ERROR;
            this.put("IllegalStateChangeException", tmp);
            tmp = ErrorCode.NOT_CONNECTED;

            this.put("NotConnectedException", tmp);
            this.put("AlreadyConnectedException", ErrorCode.ALREADY_CONNECTED);
            this.put("AlreadyLoggedInException", ErrorCode.ALREADY_ONLINE);
            this.put("NotLoggedInException", ErrorCode.NOT_ONLINE);
            this.put("NoResponseException", ErrorCode.NO_RESPONSE);
            tmp = ErrorCode.CONNECTION_ERROR;
            this.put("SmackException", tmp);
            tmp = ErrorCode.DATA_ERROR;
            this.put("XmppStringprepException", tmp);
            this.put("StreamErrorException", tmp);
            this.put("FailedNonzaException", tmp);
            this.put("XMPPErrorException", tmp);
            this.put("XMPPException", tmp);
        }
    };

    public enum ErrorCode {
        OK,
        INIT_ERROR,
        ALREADY_CONNECTED,
        ALREADY_ONLINE,
        ALREADY_IN_CONNECTING,
        CONNECTION_ERROR,
        DATA_ERROR,
        EXCEPTION,
        INTERRUPTED_EXCEPTION,
        IO_EXCEPTION,
        NO_NETWORK,
        NO_RESPONSE,
        NOT_CONNECTED,
        NOT_INITIALIZED,
        NOT_ONLINE,
        NOT_SUPPORT_FEATURE,
        PARAM_NULL_ERROR,
        PARAM_DATA_ERROR,
        SECURITY_ERROR,
        TIMEOUT_ERROR,
        RESPONSE_ERROR,
        UNDEFINED_ERROR,
        ERROR_NO_VALID_USER,
        ERROR_NO_SDK_PERMISSION,
    }

    public LTErrorInfo(ErrorCode errorCode, int returnCode, String errorMessage) {
        this.errorCode = errorCode;
        this.returnCode = returnCode;
        this.errorMessage = errorMessage;
    }

    public LTErrorInfo(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static LTErrorInfo getIMException(Throwable throwable) {
        // An LTErrorInfo passed in is returned unchanged, keeping its return code.
        if (throwable instanceof LTErrorInfo) {
            return (LTErrorInfo) throwable;
        }

        // getSimpleName drops the package and outer class, so a nested Outer.NoResponseException
        // is looked up as NoResponseException and maps to NO_RESPONSE.
        String key = throwable.getClass().getSimpleName();
        ErrorCode errorCode = exceptionMap.get(key);
        if (errorCode != null) {
            // The new error keeps returnCode -1, so its text uses the ErrorCode form.
            return new LTErrorInfo(errorCode, throwable.toString());
        } else {
            return new LTErrorInfo(ErrorCode.UNDEFINED_ERROR, throwable.toString());
        }
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Gives Throwable's message the formatted toString text, because the message is held in
     * errorMessage and not passed to the superclass.
     */
    public String getMessage() {
        return this.toString();
    }

    public int getReturnCode() {
        return returnCode;
    }

    @NonNull
    @Override
    public String toString() {
        // With returnCode 1203 and message x this gives "ReturnCode: 1203 ErrorMessage: x"; with
        // -1 it gives e.g. "ErrorCode: TIMEOUT_ERROR ErrorMessage: x".
        if (returnCode >= 0) {
            return "ReturnCode: " + returnCode + " ErrorMessage: " + errorMessage;
        } else {
            return "ErrorCode: " + errorCode.toString() + " ErrorMessage: " + errorMessage;
        }
    }
}
