// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smackx.ping;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackFuture;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * Pings the server (XEP-0199) every ping interval while the connection is logged in, and tells
 * the listeners when a ping gets no answer.
 */
public final class PingManager {
    private static final Map<XMPPConnection, PingManager> INSTANCES = new WeakHashMap<>();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Smack Ping");
        t.setDaemon(true);
        return t;
    });

    private final AbstractXMPPConnection connection;
    private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<>();
    private volatile int pingInterval = 30 * 60;
    private volatile long lastSuccessfulPing;
    private ScheduledFuture<?> nextPing;

    private PingManager(XMPPConnection connection) {
        this.connection = (AbstractXMPPConnection) connection;
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void authenticated(XMPPConnection c, boolean resumed) {
                schedule();
            }

            @Override
            public void connectionClosed() {
                cancel();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                cancel();
            }
        });
        if (connection.isAuthenticated()) schedule();
    }

    public static synchronized PingManager getInstanceFor(XMPPConnection connection) {
        return INSTANCES.computeIfAbsent(connection, PingManager::new);
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        listeners.add(listener);
    }

    public void unregisterPingFailedListener(PingFailedListener listener) {
        listeners.remove(listener);
    }

    /** Seconds between the pings; 0 or less stops them. */
    public void setPingInterval(int seconds) {
        pingInterval = seconds;
        schedule();
    }

    public int getPingInterval() {
        return pingInterval;
    }

    /** Pings the server and waits up to the reply timeout; false (and the listeners told) without an answer. */
    public boolean pingMyServer() throws SmackException.NotConnectedException, InterruptedException {
        if (!connection.isConnected()) {
            throw new SmackException.NotConnectedException();
        }
        Ping ping = new Ping(connection.getXMPPServiceDomain());
        String id = ping.getStanzaId();
        SmackFuture<Stanza, Exception> future = connection.sendAsync(ping, s -> id.equals(s.getStanzaId()), connection.getReplyTimeout());
        boolean answered;
        try {
            future.get();
            answered = true;
        } catch (ExecutionException e) {
            // an error reply is an answer too: the server is there
            answered = e.getCause() instanceof XMPPException.XMPPErrorException;
            if (e.getCause() instanceof SmackException.NotConnectedException) {
                throw (SmackException.NotConnectedException) e.getCause();
            }
        }
        if (answered) {
            lastSuccessfulPing = System.currentTimeMillis();
        } else {
            for (PingFailedListener l : listeners) l.pingFailed(connection);
        }
        return answered;
    }

    /** Pings the server when the last successful ping is older than the ping interval. */
    public void pingServerIfNecessary() {
        if (!connection.isAuthenticated()) return;
        if (pingInterval > 0 && System.currentTimeMillis() - lastSuccessfulPing < pingInterval * 1000L) return;
        try {
            pingMyServer();
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            for (PingFailedListener l : listeners) l.pingFailed(connection);
        }
    }

    private synchronized void schedule() {
        cancel();
        if (pingInterval > 0 && connection.isAuthenticated()) {
            nextPing = SCHEDULER.scheduleWithFixedDelay(this::pingServerIfNecessary, pingInterval, pingInterval, TimeUnit.SECONDS);
        }
    }

    private synchronized void cancel() {
        if (nextPing != null) nextPing.cancel(false);
        nextPing = null;
    }
}
