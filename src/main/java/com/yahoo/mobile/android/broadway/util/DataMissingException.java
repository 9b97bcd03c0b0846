/*
 * A checked exception that carries only a message and, optionally, an underlying cause.
 */
package com.yahoo.mobile.android.broadway.util;

public class DataMissingException extends Exception {
    public DataMissingException(String message) {
        super(message);
    }

    public DataMissingException(String message, Exception e) {
        super(message, e);
    }
}
