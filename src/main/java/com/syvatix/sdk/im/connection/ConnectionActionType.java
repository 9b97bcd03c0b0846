package com.syvatix.sdk.im.connection;

/**
 * Actions taken on the server connection.
 */
public enum ConnectionActionType {

    /**
     * Initial the connection with the server.
     */
    INIT,

    /**
     * Connect to the server.
     */
    CONNECT,

    /**
     * Login to the server.
     */
    LOGIN,

    /**
     * Reconnect to the server.
     */
    RECONNECT,

    /**
     * Disconnect to the server.
     */
    DISCONNECT
}
