/*
 * Connection states, from NEW through ONLINE to DISCONNECTED.
 */
package com.syvatix.sdk.im.connection;

public enum ConnectionStatusType {

    NEW,

    INITIALIZING,

    INITIALIZED,

    CONNECTING,

    CONNECTED,

    LOGINING,

    ONLINE,

    DISCONNECTED
}
