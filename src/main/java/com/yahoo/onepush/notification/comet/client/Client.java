/*
 * Runs the client side of a comet session over one shared ChannelManager and TransportProxy, with
 * a ConnectionManager that drives handshake and connect. The constructor wires the listeners, and
 * if storage still holds a client id it resumes that session with a connect instead of a
 * handshake. Subscribe and unsubscribe attach a listener to the matching /meta channel and then
 * queue the request message. After each successful handshake the new id is stored and the known
 * app channels are subscribed again; if none were, the last pending subscribe is retried through
 * the subscribe backoff.
 */
package com.yahoo.onepush.notification.comet.client;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService.MessageListener;
import com.yahoo.onepush.notification.comet.CometService.OperationListener;
import com.yahoo.onepush.notification.comet.channel.AppChannelListener;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelListener;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.channel.SubscribeListener;
import com.yahoo.onepush.notification.comet.channel.UnSubscribeListener;
import com.yahoo.onepush.notification.comet.connection.BackoffStrategy;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;
import com.yahoo.onepush.notification.registration.credential.ICookieEvent;

public class Client implements ConnectionListener {
    /**
     * Used only for subscribe retries and kept apart from the connection manager's own backoff. It
     * grows on each backoffSubscribe call and returns to zero only through resetSubscribeBackOff.
     */
    public final BackoffStrategy backoffStrategy;

    /**
     * The last subscribe request, overwritten by every subscribe call that passes the duplicate
     * check, even when no client id exists yet. Client never clears it, so a handshake may replay
     * a request that has already finished.
     */
    public PendingSubscribe pendingSubscribe = null;

    public final ClientIdStorage clientIdStorage;

    public ConnectionManager connectionManager;
    public ChannelManager channelManager = new ChannelManager();

    public TransportProxy transportProxy;

    /**
     * The TransportProxy and ConnectionManager are built here around the field-initialised
     * ChannelManager. The setters below swap references only and do not redo any of this listener
     * wiring.
     */
    public Client(String registrarUrl, ClientIdStorage clientIdStorage, ICookieEvent event) {
        transportProxy = new TransportProxy(registrarUrl, event);
        connectionManager = new ConnectionManager(channelManager, transportProxy);

        transportProxy.addListener(channelManager);
        // Registration order sets notification order. Client is told of a handshake before
        // channelManager and transportProxy, so the resubscribe in onSuccessfulHandshake runs
        // before they react.
        connectionManager.addListener(this);
        connectionManager.addListener(channelManager);
        connectionManager.addListener(transportProxy);

        this.clientIdStorage = clientIdStorage;
        backoffStrategy = new BackoffStrategy();

        String recentId = this.clientIdStorage.getRecentClientId();

        // A null or empty stored id means there is no session to resume.
        if (recentId != null && !recentId.isEmpty()) {
            Log.d(Client.class.getName(), "Trying to restore previous session by sending connect message with clientId: " + recentId);
            connectionManager.setClientId(recentId);
            // connect() returns early unless the state is CONNECTING or CONNECTED and a client id
            // is set, so both must be in place before the call.
            connectionManager.setState(ConnectionManager.State.CONNECTING);
            connectionManager.connect();
        }

    }

    /**
     * Does nothing while the connection manager is inactive. The task runs after backoffInterval
     * plus the current backoffTime, and only then is backoffTime grown. With interval 0 on each
     * call, the first task runs at 0 ms, the second at 10000 ms and the third at 20000 ms.
     */
    public void backoffSubscribe(final String channel, final OperationListener operationListener, final MessageListener messageListener, int backoffInterval) {
        if (!connectionManager.isActive()) {
            return;
        }

        // A negative interval stands for the default of 5000 ms.
        if (backoffInterval < 0) {
            backoffInterval = 5000;
        }

        backoffStrategy.delayExecute(new Runnable() {
            @Override
            public void run() {
                // Checked again when the timer fires, because the channel may have been subscribed
                // during the delay.
                if (!channelManager.hasChannel(channel)) {
                    subscribe(channel, operationListener, messageListener);
                }
            }
        }, backoffInterval);
        backoffStrategy.increaseBackoffTime();
    }

    public void disconnect() {
        connectionManager.disconnect();
    }

    public void forceHandleShake() {
        connectionManager.forceReHandshake();
    }

    public String getLatestClientId() {
        return clientIdStorage.getRecentClientId();
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onDisconnect() {
    }

    /**
     * The id must be stored first, because subscribe reads it from storage and returns early when
     * it is missing.
     */
    @Override
    public void onSuccessfulHandshake(String newClientId) {
        Log.d(Client.class.getName(), "Update recent clientId: " + newClientId);

        clientIdStorage.updateRecentClientId(newClientId);

        Log.d(Client.class.getName(), "enter -client.resubscribeToAllAppChannels(), " +
                "in mChannelManager.getAppChannelList() " +
                "mChannelManager.getAppChannelList():" + channelManager.getAppChannelList().size() +
                "; ==> " + channelManager.getAppChannelList() +
                "; client.this: " + this);
        boolean hasResubscribed = false;
        for (String channel : channelManager.getAppChannelList()) {
            Channel metaSubscribeChannel = channelManager.getChannel(channel);
            // The channel is removed before the resubscribe because subscribe rejects a channel
            // that channelManager still holds. Slave channels are removed here and not subscribed
            // again.
            channelManager.removeChannel(channel);
            if (metaSubscribeChannel != null && !metaSubscribeChannel.isSlaveChannel()) {
                for (ChannelListener listener : metaSubscribeChannel.getListeners()) {
                    // Every listener on an app channel is assumed to be an AppChannelListener.
                    // Each one produces its own subscribe call with no operation listener.
                    AppChannelListener appChannelListener = (AppChannelListener) listener;
                    subscribe(channel, null, appChannelListener.getMessageListener());
                    hasResubscribed = true;
                }
            }
        }

        // Runs only when no app channel was resubscribed. It passes 0, but the current subscribe
        // backoff is still added to the delay.
        if (!hasResubscribed && pendingSubscribe != null) {
            backoffSubscribe(pendingSubscribe.channel, pendingSubscribe.operationListener, pendingSubscribe.messageListener, 0);
        }
    }

    public void pause() {
        Log.i(Client.class.getName(), "comet client is paused.");
        connectionManager.deactivate();
    }

    public void resetSubscribeBackOff() {
        backoffStrategy.resetBackoffTime();
    }

    public void resume() {
        Log.i(Client.class.getName(), "comet client is resumed");
        connectionManager.activate();
    }

    public void setChannelManager(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public void setCustomHeader(String name, String value) {
        transportProxy.setCustomerHeader(name, value);
    }

    public void setTransportProxy(TransportProxy transportProxy) {
        this.transportProxy = transportProxy;
    }

    /**
     * An already known channel fails at once. Otherwise a handshake starts if the client is
     * UNCONNECTED, and the request is saved as pending before the id check. With no stored id it
     * goes no further and lives on only as pendingSubscribe.
     */
    public void subscribe(final String channel, OperationListener operationListener, MessageListener messageListener) {
        if (channelManager.hasChannel(channel)) {
            Log.i(Client.class.getName(), "Already subscribed to channel: " + channel);
            if (operationListener != null) {
                operationListener.onFailure(new CometException("Already subscribed to channel: " + channel + "; client.this: " + this));
            }
            return;
        }

        if (connectionManager.getState() == ConnectionManager.State.UNCONNECTED) {
            connectionManager.handshake(0);
        }

        updateLastPendingSubscribe(channel, operationListener, messageListener);

        String latestClientId = getLatestClientId();
        if (latestClientId == null || latestClientId.isEmpty()) {
            return;
        }

        final Channel metaSubscribe = channelManager.getChannel("/meta/subscribe");
        // A new SubscribeListener is added on every call that gets this far. The message itself
        // carries the connection manager's client id, not the stored one.
        metaSubscribe.addListener(new SubscribeListener(channel, operationListener, messageListener, channelManager, transportProxy, this));
        try {
            Message subscribeMsg = Message.createMessage("/meta/subscribe", connectionManager.getClientId());
            subscribeMsg.setSubscpriton(channel);
            transportProxy.queueSend(subscribeMsg);
        } catch (CreateMessageException e) {
            if (operationListener != null) {
                operationListener.onFailure(new CometException(" -Failed to subscribe to channel:" + channel, e));
            }
        }
    }

    /**
     * The channel is removed from channelManager before the server answers. operationListener is
     * called on the failure paths without a null check.
     */
    public void unsubscribe(final String channel, OperationListener operationListener) {
        if (channelManager.hasChannel(channel)) {
            channelManager.removeChannel(channel);
            int lastIndex = channel.lastIndexOf("/*");
            if (lastIndex > 0) {
                channelManager.removeChannel(channel.substring(0, lastIndex));
            }
        } else {
            Log.i(Client.class.getName(), "Channel is not subscribed:" + channel);
            operationListener.onFailure(new CometException("Channel is not subscribed:" + channel));
            return;
        }

        final Channel metaUnsubscribe = channelManager.getChannel("/meta/unsubscribe");
        metaUnsubscribe.addListener(new UnSubscribeListener(operationListener, channel));

        try {
            Message unsubscribeMsg = Message.createMessage("/meta/unsubscribe", connectionManager.getClientId());
            unsubscribeMsg.setSubscpriton(channel);
            transportProxy.queueSend(unsubscribeMsg);
        } catch (CreateMessageException e) {
            operationListener.onFailure(new CometException("Failed to unsubscribe to channel:" + channel, e));
        }
    }

    /**
     * Synchronized on the Client, so two concurrent calls cannot mix the fields of different
     * requests.
     */
    public synchronized void updateLastPendingSubscribe(String channel, OperationListener operationListener, MessageListener messageListener) {
        pendingSubscribe = new PendingSubscribe(channel, operationListener, messageListener);
    }

    public void updateYTCookie(String oneMrpCoookieValue) {
        transportProxy.setYTCookie(oneMrpCoookieValue);
    }

    /**
     * A null or empty id from getRecentClientId means there is no session to resume and no
     * subscribe can be sent yet.
     */
    public interface ClientIdStorage {
        String getRecentClientId();

        void updateRecentClientId(String newClientId);
    }

    /**
     * An inner class, so each instance is tied to the Client that built it. It holds one subscribe
     * request in fields that cannot change.
     */
    public final class PendingSubscribe {

        public final String channel;
        public final OperationListener operationListener;
        public final MessageListener messageListener;

        public PendingSubscribe(String channel, OperationListener operationListener, MessageListener messageListener) {
            this.channel = channel;
            this.operationListener = operationListener;
            this.messageListener = messageListener;
        }
    }
}
