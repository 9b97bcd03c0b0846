/*
 * Callbacks for received messages and for sends that failed with a CometException.
 */
package com.yahoo.onepush.notification.comet.message;

import com.yahoo.onepush.notification.comet.CometException;

public interface MessageHandler {
    void onReceive(Message message);
    void onFailureToSend(Message message, CometException exception);
}
