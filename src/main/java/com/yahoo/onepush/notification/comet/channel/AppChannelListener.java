/*
 * Passes the data object of each application message to the caller's MessageListener as a JSON
 * string. It has no interest, so Channel.dispatch hands it every message on the channel it is
 * added to.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.message.Message;

import org.json.JSONObject;

/**
 * Notify app the message data got received, no failure handling logic will be put here
 */
public class AppChannelListener extends ChannelListener {
    public final CometService.MessageListener messageListener;

    public AppChannelListener(CometService.MessageListener messageListener) {
        super();
        this.messageListener = messageListener;
    }

    @Override
    public void onReceive(Message message) {
        JSONObject data = message.getData();
        // A message without a data object is dropped, so the listener is never called with null.
        if (data != null) {
            messageListener.onReceive(data.toString());
        }
    }

    public CometService.MessageListener getMessageListener() {
        return messageListener;
    }

    /**
     * Send failures are ignored, so the app gets no failure callback from this listener.
     */
    @Override
    public void onFailureToSend(Message message, CometException exception) {
        // do nothing here
    }
}
