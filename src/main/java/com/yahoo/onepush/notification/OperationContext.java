/*
 * Base result for asynchronous operations, carrying a mutable OperationError. toString throws
 * NullPointerException if errorCode is null.
 */
package com.yahoo.onepush.notification;

public abstract class OperationContext {

    public OperationError errorCode;

    public OperationContext(OperationError errorCode) {
        this.errorCode = errorCode;
    }

    public OperationError getErrorCode() {
        return this.errorCode;
    }

    /**
     * register relies on this to turn an ERR_OK context into ERR_NOT_IMPLEMENTED before replying.
     */
    public void setErrorCode(OperationError errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "error code: " + errorCode.toString();
    }

}
