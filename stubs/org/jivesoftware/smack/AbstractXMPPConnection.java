// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityFullJid;

/**
 * The transport-independent part of a connection: its state, its listeners, and the reply
 * collectors that complete the futures of asynchronous sends.
 */
public abstract class AbstractXMPPConnection implements XMPPConnection {
    static final ExecutorService ASYNC_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Smack Async Listener");
        t.setDaemon(true);
        return t;
    });
    static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Smack Scheduler");
        t.setDaemon(true);
        return t;
    });

    protected final ConnectionConfiguration config;
    protected volatile boolean connected;
    protected volatile boolean authenticated;
    /** Whether this connection has been logged in before; a reconnection logs in again. */
    protected volatile boolean wasAuthenticated;
    protected volatile EntityFullJid user;
    private volatile long replyTimeout = 5000;

    private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final Map<StanzaListener, StanzaFilter> asyncListeners = new ConcurrentHashMap<>();
    private final Set<Collector> collectors = new CopyOnWriteArraySet<>();

    protected AbstractXMPPConnection(ConnectionConfiguration config) {
        this.config = config;
    }

    public ConnectionConfiguration getConfiguration() {
        return config;
    }

    @Override
    public EntityFullJid getUser() {
        return user;
    }

    @Override
    public DomainBareJid getXMPPServiceDomain() {
        return config.getXMPPServiceDomain();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public long getReplyTimeout() {
        return replyTimeout;
    }

    public void setReplyTimeout(long timeout) {
        this.replyTimeout = timeout;
    }

    /** Opens the socket and the stream, with TLS as the configuration asks. */
    public abstract AbstractXMPPConnection connect() throws SmackException, IOException, XMPPException, InterruptedException;

    /** Logs in with the configured user name, password and resource. */
    public abstract void login() throws XMPPException, SmackException, IOException, InterruptedException;

    /** Closes the stream and the socket; the listeners hear connectionClosed. */
    public abstract void disconnect();

    /** Writes markup to the stream. */
    protected abstract void sendXml(CharSequence xml) throws SmackException.NotConnectedException;

    @Override
    public void sendStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException {
        if (!connected) {
            throw new SmackException.NotConnectedException();
        }
        sendXml(stanza.toXML(null));
    }

    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        if (connectionListener != null) connectionListeners.add(connectionListener);
    }

    public void removeConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.remove(connectionListener);
    }

    /** Adds a listener (once: adding it again only replaces its filter) that hears stanzas on another thread. */
    public void addAsyncStanzaListener(StanzaListener listener, StanzaFilter filter) {
        if (listener == null) throw new NullPointerException("Given stanza listener must not be null");
        asyncListeners.put(listener, filter == null ? s -> true : filter);
    }

    public boolean removeAsyncStanzaListener(StanzaListener listener) {
        return asyncListeners.remove(listener) != null;
    }

    /**
     * Sends the stanza; the future gets the first incoming stanza that the filter accepts, or
     * fails with NoResponseException after the timeout (ms), or with XMPPErrorException when the
     * reply is an error.
     */
    @SuppressWarnings("unchecked")
    public <S extends Stanza> SmackFuture<S, Exception> sendAsync(S stanza, StanzaFilter replyFilter, long timeout) {
        SmackFuture<S, Exception> future = new SmackFuture<>();
        Collector collector = new Collector(replyFilter, (SmackFuture<Stanza, Exception>) (SmackFuture<?, ?>) future);
        collectors.add(collector);
        collector.timer = SCHEDULER.schedule(() -> {
            collectors.remove(collector);
            future.setException(new SmackException.NoResponseException("No response received within reply timeout. Timeout was " + timeout + "ms (~" + timeout / 1000 + "s). Used filter: " + replyFilter + "."));
        }, timeout, TimeUnit.MILLISECONDS);
        future.setOnCancel(collector::remove);
        try {
            sendStanza(stanza);
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            collector.remove();
            future.setException(e);
        }
        return future;
    }

    /** Hands an incoming stanza to the reply collectors and the asynchronous listeners. */
    protected void processStanza(Stanza stanza) {
        for (Collector collector : collectors) {
            if (collector.filter.accept(stanza)) {
                collector.remove();
                if (isError(stanza)) {
                    collector.future.setException(new XMPPException.XMPPErrorException(stanza.toString()));
                } else {
                    collector.future.setResult(stanza);
                }
            }
        }
        for (Map.Entry<StanzaListener, StanzaFilter> entry : asyncListeners.entrySet()) {
            if (entry.getValue().accept(stanza)) {
                StanzaListener listener = entry.getKey();
                ASYNC_EXECUTOR.execute(() -> {
                    try {
                        listener.processStanza(stanza);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    private static boolean isError(Stanza stanza) {
        return (stanza instanceof IQ && ((IQ) stanza).getType() == IQ.Type.error)
                || (stanza instanceof Message && ((Message) stanza).getType() == Message.Type.error);
    }

    protected void notifyConnected() {
        for (ConnectionListener listener : connectionListeners) listener.connected(this);
    }

    protected void notifyAuthenticated(boolean resumed) {
        for (ConnectionListener listener : connectionListeners) listener.authenticated(this, resumed);
    }

    protected void notifyConnectionClosed() {
        for (ConnectionListener listener : connectionListeners) listener.connectionClosed();
    }

    protected void notifyConnectionClosedOnError(Exception e) {
        for (Collector collector : collectors) {
            collector.remove();
            collector.future.setException(new SmackException.NotConnectedException("Connection closed on error: " + e));
        }
        for (ConnectionListener listener : connectionListeners) listener.connectionClosedOnError(e);
    }

    private final class Collector {
        final StanzaFilter filter;
        final SmackFuture<Stanza, Exception> future;
        volatile ScheduledFuture<?> timer;

        Collector(StanzaFilter filter, SmackFuture<Stanza, Exception> future) {
            this.filter = filter;
            this.future = future;
        }

        void remove() {
            collectors.remove(this);
            ScheduledFuture<?> t = timer;
            if (t != null) t.cancel(false);
        }
    }
}
