/*
 * Checked exception carrying a message and, optionally, the exception that caused it.
 */
package com.yahoo.mobile.android.broadway.util;

public class LayoutMissingException extends Exception {

    public LayoutMissingException(String detailMessage) {
        super(detailMessage);
    }

    public LayoutMissingException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

}
