/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.syvatix.sdk;

public class LTSDKNoInitializationException extends Exception {
    public LTSDKNoInitializationException(String message) {
        super(message);
    }
}
