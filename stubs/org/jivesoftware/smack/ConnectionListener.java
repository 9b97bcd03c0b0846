// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

/** Hears of the state changes of a connection. */
public interface ConnectionListener {
    default void connected(XMPPConnection connection) {
    }

    default void authenticated(XMPPConnection connection, boolean resumed) {
    }

    default void connectionClosed() {
    }

    default void connectionClosedOnError(Exception e) {
    }
}
