// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

/** Hears of the automatic reconnection of a connection closed on error. */
public interface ReconnectionListener {
    /** Called once a second before the next attempt, with the seconds left. */
    void reconnectingIn(int seconds);

    void reconnectionFailed(Exception e);
}
