/*
 * Sets the state to UNCONNECTED so HandshakeTask's guard passes, then asks for a handshake 150 ms
 * later.
 */
package com.yahoo.onepush.notification.comet.connection;

public class ReHandshakeTask implements Runnable {

    public final ConnectionManager connectionManager;

    public ReHandshakeTask(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void run() {
        connectionManager.setState(ConnectionManager.State.UNCONNECTED);
        connectionManager.handshake(150);
    }
}
