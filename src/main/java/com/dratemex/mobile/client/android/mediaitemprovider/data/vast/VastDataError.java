package com.dratemex.mobile.client.android.mediaitemprovider.data.vast;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * Unchecked exception for VAST data that cannot be used, so callers do not have to declare it.
 */
@InternalApi
public class VastDataError extends RuntimeException {

    /**
     * Constructs a new VastDataError exception
     */
    public VastDataError() {
    }

    /**
     * Constructs a new VastDataError exception with the specified detail message.
     * @param message the detail message
     */
    public VastDataError(String message) {
        super(message);
    }

    /**
     * Constructs a new VastDataError exception with the specified detail message and cause.
     * @param message the detail message
     * @param cause the cause
     */
    public VastDataError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new VastDataError exception with the specified cause.
     * @param cause the cause
     */
    public VastDataError(Throwable cause) {
        super(cause);
    }
}
