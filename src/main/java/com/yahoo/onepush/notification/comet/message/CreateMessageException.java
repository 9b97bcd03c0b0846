package com.yahoo.onepush.notification.comet.message;

/**
 * Thrown when a comet message cannot be built.
 */
public class CreateMessageException extends Exception {

    public CreateMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
