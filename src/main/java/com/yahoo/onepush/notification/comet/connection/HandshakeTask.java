/*
 * Performs one handshake attempt on a timer thread for a ConnectionManager. It runs only from
 * UNCONNECTED and moves the state to CONNECTING, which stops overlapping handshakes. It clears the
 * old client id, auth token and advice before sending /meta/handshake. A HandshakeListener on that
 * channel handles the reply.
 */
package com.yahoo.onepush.notification.comet.connection;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.HandshakeListener;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import java.util.TimerTask;

public final class HandshakeTask extends TimerTask {

    public final ConnectionManager connectionManager;

    public HandshakeTask(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void run() {
        ConnectionManager connMgr = connectionManager;
        TransportProxy transport = connMgr.transportProxy;

        // Skips when another handshake or a connection is already in progress.
        if (connMgr.state != ConnectionManager.State.UNCONNECTED) {
            Log.i(ConnectionManager.class.getName(), "current state: " + connMgr.state + " is not UNCONNECTED. Just skip handshake");
            return;
        }

        connMgr.setState(ConnectionManager.State.CONNECTING);
        connMgr.setClientId(null);
        // Resets the advice to the same defaults AdviceStore starts with, so advice left over from
        // the last session cannot steer this one.
        connMgr.advice.values.put("timeout", "5000");
        connMgr.advice.values.put("interval", "0");
        connMgr.advice.values.put("reconnect", "retry");

        transport.setAuthToken(null);

        Channel metaHandshake = connMgr.channelManager.getChannel("/meta/handshake");
        metaHandshake.addListener(new HandshakeListener(connMgr));

        try {
            Message handshake = Message.createMessage("/meta/handshake", null);
            transport.send(handshake);
        } catch (CreateMessageException e) {
            Log.e(ConnectionManager.class.getName(), "Create handshake message failed: " + e.getMessage());
            // Schedules the retry with the current backoff, then grows it for the next failure.
            connMgr.scheduleReHandshake();
            connMgr.backoffStrategy.increaseBackoffTime();
        }
    }
}
