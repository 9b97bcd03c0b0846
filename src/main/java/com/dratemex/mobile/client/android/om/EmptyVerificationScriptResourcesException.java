package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * Thrown when an ad session cannot be loaded because no verification script resources are available.
 */
@InternalApi
class EmptyVerificationScriptResourcesException extends RuntimeException {
    /**
     * Unchecked, so it can pass through onLoaded without a throws clause and be caught by the
     * caller.
     */
    public EmptyVerificationScriptResourcesException() {
    }

    public EmptyVerificationScriptResourcesException(String message) {
        super(message);
    }

    public EmptyVerificationScriptResourcesException(String message, Throwable cause) {
        super(message, cause);
    }

    public EmptyVerificationScriptResourcesException(Throwable cause) {
        super(cause);
    }
}
