package com.yahoo.onepush.notification.comet.connection;

/**
 * The listener for connection related events
 */
public interface ConnectionListener {
    /**
     * Invoked when connection manager calls activate
     */
    void onActivate();

    /**
     * Invoked when Connection manager calls deactivate
     */
    void onDeactivate();

    /**
     * Invoked before the connection manager sends a disconnect message
     */
    void onDisconnect();

    /**
     * Invoked after a successful handshake
     */
    void onSuccessfulHandshake(String newClientId);

}
