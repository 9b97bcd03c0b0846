/*
 * A Runnable that calls connect(), so BackoffStrategy can delay a connect attempt.
 */
package com.yahoo.onepush.notification.comet.connection;

public class ConnectTask implements Runnable {
    public final ConnectionManager connectionManager;

    public ConnectTask(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void run() {
        connectionManager.connect();
    }
}
