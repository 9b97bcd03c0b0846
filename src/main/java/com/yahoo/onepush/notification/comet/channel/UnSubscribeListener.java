/*
 * Reports the outcome of one unsubscribe request to the caller's OperationListener. The mailbox is
 * its interest, so Channel.dispatch delivers only replies whose subscription equals it. A
 * successful reply calls onSuccess, and a failed reply or a send failure calls onFailure.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.message.Message;

/**
 * Handles responses to unsubscribe requests.
 */
public class UnSubscribeListener extends ChannelListener {

    public final CometService.OperationListener operationListener;

    public UnSubscribeListener(CometService.OperationListener operationListener, String mailbox) {
        super(mailbox);
        this.operationListener = operationListener;
    }

    @Override
    public void onReceive(Message message) {
        if (message.successful()) {
            operationListener.onSuccess();
        } else {
            operationListener.onFailure(new CometException(message.getError()));
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        operationListener.onFailure(exception);
    }
}
