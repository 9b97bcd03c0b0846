// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.roster;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The roster settings of a connection: how subscription requests are answered, and whether the
 * roster is fetched at login (this connection never fetches it).
 */
public final class Roster {
    public enum SubscriptionMode {
        accept_all, reject_all, manual
    }

    private static final Map<XMPPConnection, Roster> INSTANCES = new WeakHashMap<>();

    private volatile SubscriptionMode subscriptionMode = SubscriptionMode.reject_all;
    private volatile boolean rosterLoadedAtLogin = true;

    private Roster() {
    }

    public static synchronized Roster getInstanceFor(XMPPConnection connection) {
        return INSTANCES.computeIfAbsent(connection, c -> new Roster());
    }

    public SubscriptionMode getSubscriptionMode() {
        return subscriptionMode;
    }

    public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
        this.subscriptionMode = subscriptionMode;
    }

    public boolean isRosterLoadedAtLogin() {
        return rosterLoadedAtLogin;
    }

    public void setRosterLoadedAtLogin(boolean rosterLoadedAtLogin) {
        this.rosterLoadedAtLogin = rosterLoadedAtLogin;
    }
}
