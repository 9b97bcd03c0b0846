// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Reconnects a connection that was closed on error, after a fixed delay, and logs it in again
 * if it had been logged in; each failed attempt is reported and followed by another.
 */
public final class ReconnectionManager {
    private static final Map<AbstractXMPPConnection, ReconnectionManager> INSTANCES = new WeakHashMap<>();

    private final AbstractXMPPConnection connection;
    private final Set<ReconnectionListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean automaticReconnectEnabled;
    /**
     * This stub only has a fixed delay, unlike Smack, whose default policy is a random increasing
     * delay, so every attempt waits these 15 seconds unless setFixedDelay changes it.
     */
    private volatile int fixedDelay = 15;
    private Thread reconnectionThread;

    private ReconnectionManager(AbstractXMPPConnection connection) {
        this.connection = connection;
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void authenticated(XMPPConnection c, boolean resumed) {
                synchronized (ReconnectionManager.this) {
                    if (reconnectionThread != null) reconnectionThread.interrupt();
                    reconnectionThread = null;
                }
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                if (!(e instanceof XMPPException.StreamErrorException
                        && "conflict".equals(((XMPPException.StreamErrorException) e).getCondition()))) {
                    reconnect();
                }
            }
        });
    }

    public static synchronized ReconnectionManager getInstanceFor(AbstractXMPPConnection connection) {
        return INSTANCES.computeIfAbsent(connection, ReconnectionManager::new);
    }

    public void enableAutomaticReconnection() {
        automaticReconnectEnabled = true;
    }

    public synchronized void disableAutomaticReconnection() {
        automaticReconnectEnabled = false;
        if (reconnectionThread != null) reconnectionThread.interrupt();
        reconnectionThread = null;
    }

    public boolean isAutomaticReconnectEnabled() {
        return automaticReconnectEnabled;
    }

    public boolean addReconnectionListener(ReconnectionListener listener) {
        return listeners.add(listener);
    }

    public boolean removeReconnectionListener(ReconnectionListener listener) {
        return listeners.remove(listener);
    }

    /** The seconds to wait before each attempt. */
    public void setFixedDelay(int seconds) {
        // In Smack this call also switches the reconnection policy to fixed delay; here the delay
        // is always fixed, so only the number of seconds changes.
        this.fixedDelay = seconds;
    }

    private synchronized void reconnect() {
        if (!automaticReconnectEnabled || (reconnectionThread != null && reconnectionThread.isAlive())) return;
        reconnectionThread = new Thread(() -> {
            while (automaticReconnectEnabled && !connection.isAuthenticated() && !Thread.currentThread().isInterrupted()) {
                try {
                    for (int remaining = fixedDelay; remaining > 0; remaining--) {
                        if (!automaticReconnectEnabled) return;
                        for (ReconnectionListener l : listeners) l.reconnectingIn(remaining);
                        Thread.sleep(1000);
                    }
                    for (ReconnectionListener l : listeners) l.reconnectingIn(0);
                    if (!automaticReconnectEnabled) return;
                    if (!connection.isConnected()) connection.connect();
                    if (connection.wasAuthenticated && !connection.isAuthenticated()) connection.login();
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    for (ReconnectionListener l : listeners) l.reconnectionFailed(e);
                }
            }
        }, "Smack Reconnection Manager");
        reconnectionThread.setDaemon(true);
        reconnectionThread.start();
    }
}
