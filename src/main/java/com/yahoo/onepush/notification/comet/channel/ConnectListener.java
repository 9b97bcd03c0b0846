/*
 * Passes /meta/connect outcomes to the ConnectionManager. A successful reply calls
 * handleSuccessfulConnect, while a failed reply or a send failure calls handleUnsuccessfulConnect.
 * Each callback first checks isActive and returns without changing anything when the client is
 * inactive.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.Message;

/**
 * Triggered after Connect messages are received.
 */
public class ConnectListener extends ChannelListener {

    /**
     * The tag comes from ConnectionListener, not from this class, so these log lines appear under
     * that name.
     */
    public static final String logTag = ConnectionListener.class.getName();

    public final ConnectionManager connectionManager;

    public ConnectListener(ConnectionManager connectionManager) {
        super();
        this.connectionManager = connectionManager;
    }

    @Override
    public void onReceive(Message message) {
        if (!connectionManager.isActive()) {
            Log.i(logTag, "comet client is INACTIVE, skip handling connect response");
            return;
        }

        if (message.successful()) {
            connectionManager.handleSuccessfulConnect();
        } else {
            connectionManager.handleUnsuccessfulConnect();
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        // A send failure is treated the same as an unsuccessful connect reply.
        if (!connectionManager.isActive()) {
            Log.i(logTag, "comet client is INACTIVE, skip handling failure to send connect message");
            return;
        }

        connectionManager.handleUnsuccessfulConnect();
    }
}
