/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.syvatix.sdk;

public class LTNoPermissionException extends Exception {
    public LTNoPermissionException(String message) {
        super(message);
    }
}
