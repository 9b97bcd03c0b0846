package com.yahoo.onepush.notification.comet;

/**
 * A failure of the comet connection: a transport, HTTP or protocol error, or a refused channel
 * operation.
 */
public class CometException extends Exception {

    public CometException(String message) {
        super(message);
    }

    public CometException(String message, Throwable cause) {
        super(message, cause);
    }
}
