package com.yahoo.mobile.client.android.abu.core.callbacktask;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

/**
 * Result class with success and failure result
 * Note: Try not to add anything other than data in this
 */
public class Result<T> {
    final String request;
    final boolean isSuccess;
    final T data;
    final Throwable error;
    final String errorMsg;

    /**
     * Initialize it using static createFailureResult/createSuccessResult
     */
    protected Result(String request, boolean isSuccess, T data, Throwable error, String errorMsg) {
        this.request = request;
        this.isSuccess = isSuccess;
        this.data = data;
        this.error = error;
        // The failure message is chosen in order: explicit message, then the throwable's message,
        // then "Unknown error". A success always has a null message.
        if (!isSuccess) {
            if (errorMsg != null) {
                this.errorMsg = errorMsg;
            } else if (error != null){
                this.errorMsg = error.getMessage();
            } else {
                this.errorMsg = "Unknown error";
            }
        } else {
            this.errorMsg = null;
        }
        // Every failure leaves a crash-report breadcrumb when it is built. This uses toString, so
        // errorMsg must already be set.
        if (!isSuccess) {
            // we don't need to record success result here.
            YCrashManager.leaveBreadcrumb(this.toString());
        }
    }

    /**
     * Static method to create failed result
     */
    public static <T> Result<T> createFailureResult(String request, @NonNull String errMsg) {
        return new Result<T>(request, false, null, null, errMsg);
    }

    /**
     * Static method to create failed result
     */
    public static <T> Result<T> createFailureResult(String request, @NonNull Throwable throwable) {
        // Example output: "java.io.IOException:
        // boom>>java.net.Socket>read>10\n>>com.yahoo.x.Api>load>42". The first frame is always
        // appended. If that frame is itself com.yahoo., it appears twice.
        String errorMsg = throwable.toString();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            // At least found the first line. which might already be com.yahoo.xxxxx
            errorMsg += ">>" + stackTrace[0].getClassName() + ">" + stackTrace[0].getMethodName() + ">" + stackTrace[0].getLineNumber();
            // walk through the array, find the first stacktrace that starts with com.yahoo.xxxx. exclude android library
            for (int i=0; i<stackTrace.length; i++) {
                // Only the first matching frame is added. If no frame matches, just the top frame
                // is kept.
                if (stackTrace[i].getClassName().startsWith("com.yahoo.")) {
                    // found com.yahoo!
                    errorMsg += "\n>>" + stackTrace[i].getClassName() + ">" + stackTrace[i].getMethodName() + ">" +stackTrace[i].getLineNumber();
                    break;
                }
            }
        }
        return new Result<>(request, false, null, throwable, errorMsg);
    }

    /**
     * Static method to create successful result
     */
    public static <T> Result<T> createSuccessResult(String request, @NonNull T data) {
        return new Result<T>(request, true, data, null, null);
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Failure result contains error message, which indicates what went wrong
     * Please feel free to add error message for failure case, it would be logged in YCrash as breadcrumb
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    @NonNull
    public Error getResolvedError() {
        // The Error is derived from this result on every call and is not cached.
        return ErrorKt.resolveError(this);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return "Result of [" + request + "] is " + (isSuccess ? ("success, data: " + data) : ("failed, err: " + errorMsg));
    }
}
