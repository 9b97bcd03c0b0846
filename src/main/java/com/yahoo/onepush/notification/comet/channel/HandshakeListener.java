/*
 * Passes /meta/handshake outcomes to the ConnectionManager. A successful reply is handed to
 * handleSuccessfulHandshake, and a failed reply or a send failure calls
 * handleUnsuccessfulHandshake.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.Message;

/**
 * Triggered after Handshake messages are received.
 */
public class HandshakeListener extends ChannelListener {
    public final ConnectionManager connectionManager;

    public HandshakeListener(ConnectionManager connectionManager) {
        super();
        this.connectionManager = connectionManager;
    }

    @Override
    public void onReceive(Message message) {
        final String logTag = HandshakeListener.class.getName();

        // Unlike ConnectListener, an inactive client also has its state forced to UNCONNECTED
        // before returning. No handshake result is applied, and the manager does not stay in
        // whatever state it had while the handshake was pending.
        if (!connectionManager.isActive()) {
            Log.i(logTag, "comet client is INACTIVE, skip handling handshake response");
            connectionManager.setState(ConnectionManager.State.UNCONNECTED);
            return;
        }

        if (message.successful()) {
            connectionManager.handleSuccessfulHandshake(message);
        } else {
            connectionManager.handleUnsuccessfulHandshake();
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        final String logTag = HandshakeListener.class.getName();
        // Applies the same UNCONNECTED reset when the handshake could not be sent at all.
        if (!connectionManager.isActive()) {
            Log.i(logTag, "comet client is INACTIVE, skip handling failure to send handshake message");
            connectionManager.setState(ConnectionManager.State.UNCONNECTED);
            return;
        }

        connectionManager.handleUnsuccessfulHandshake();
    }
}
