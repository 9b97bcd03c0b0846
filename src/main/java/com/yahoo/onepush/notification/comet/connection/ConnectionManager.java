/*
 * Runs the connection lifecycle: a handshake obtains a client id, then /meta/connect requests
 * repeat. After each success or failure, the "reconnect" advice value picks the next step:
 * handshake again, retry connect, or disconnect. State, clientId and advice are shared with
 * HandshakeTask, ReHandshakeTask and ConnectTask, which read or change them directly. Delays come
 * from handshakeTimer, connectTimer and the BackoffStrategy timer, and listeners are told of
 * activation, deactivation, disconnect and handshake.
 */
package com.yahoo.onepush.notification.comet.connection;


import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationActivityLifecycleCallbacks;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.channel.ConnectListener;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConnectionManager implements MessageHandler {

    /**
     * HandshakeTask runs only from UNCONNECTED and moves to CONNECTING. A successful connect moves
     * to CONNECTED, and disconnect always returns to UNCONNECTED.
     */
    public enum State {
        UNCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public final List<ConnectionListener> connectionListeners = new ArrayList<>();
    public final ChannelManager channelManager;
    public final TransportProxy transportProxy;
    /**
     * Starts as the app's foreground state. Client.backoffSubscribe refuses to schedule while this
     * is false.
     */
    public final AtomicBoolean active;

    /**
     * Each handshake resets it to its defaults, and every received message may overwrite its keys.
     */
    public AdviceStore advice;
    public BackoffStrategy backoffStrategy;
    public State state = State.UNCONNECTED;
    public String clientId = null;
    /**
     * Each timer is cancelled and replaced on every schedule. This drops any task still waiting,
     * and a cancelled java.util.Timer cannot take new tasks.
     */
    public Timer handshakeTimer = new Timer();
    public Timer connectTimer = new Timer();

    public ConnectionManager(ChannelManager cm, TransportProxy transportProxy) {
        this.channelManager = cm;
        this.transportProxy = transportProxy;
        transportProxy.addListener(this);
        this.advice = new AdviceStore();
        this.backoffStrategy = new BackoffStrategy();
        this.active = new AtomicBoolean(NotificationActivityLifecycleCallbacks.inForeground());
    }

    /**
     * After a 10 ms hop the task optionally grows the backoff first, then runs ConnectTask after
     * interval plus backoffTime. With interval "0", a backoff of 20000 and increaseBackoff true,
     * the backoff becomes 40000 and connect runs 40000 ms later.
     */
    public final synchronized void scheduleConnect(final boolean increaseBackoff) {
        connectTimer.cancel();
        connectTimer = new Timer();
        TimerTask ct = new TimerTask() {
            @Override
            public void run() {
                if (increaseBackoff) {
                    backoffStrategy.increaseBackoffTime();
                }
                int interval = Integer.parseInt(advice.getValue("interval"));
                backoffStrategy.delayExecute(new ConnectTask(ConnectionManager.this),
                        interval <= 0 ? 0 : interval);
            }
        };
        connectTimer.schedule(ct, 10);
    }

    public void activate() {
        active.set(true);
        synchronized (connectionListeners) {
            for (ConnectionListener listener : connectionListeners) {
                listener.onActivate();
            }
        }

        // From UNCONNECTED a handshake is needed. In any other state connect() is tried, and it
        // still returns early without a client id.
        if (state == State.UNCONNECTED) {
            handshake(0);
        } else {
            connect();
        }
    }

    public void addListener(ConnectionListener c) {
        synchronized (connectionListeners) {
            connectionListeners.add(c);
        }
    }

    /**
     * ReHandshakeTask runs after interval plus the current backoff; a negative interval counts as
     * 0.
     */
    public final void scheduleReHandshake() {
        int interval = Integer.parseInt(advice.getValue("interval"));
        backoffStrategy.delayExecute(new ReHandshakeTask(this),
                interval <= 0 ? 0 : interval);
    }

    public void connect() {
        boolean hasNoClientId = clientId == null || clientId.isEmpty();
        if ((state != State.CONNECTING && state != State.CONNECTED) || hasNoClientId) {
            Log.i(ConnectionManager.class.getName(), "!! mChannelManager current state: " + state +
                    " is neither CONNECTED nor CONNECTING. Just skip connect; mClientId:" + clientId + "; mChannelManager: " + channelManager);
            return;
        }

        Channel metaConnect = channelManager.getChannel("/meta/connect");
        // A new ConnectListener is added on every attempt.
        metaConnect.addListener(new ConnectListener(this));

        try {
            Message connect = Message.createMessage("/meta/connect", clientId);
            transportProxy.send(connect);
        } catch (CreateMessageException e) {
            Log.e(ConnectionManager.class.getName(), "Create connect message failed: " + e.getMessage());
            //reconnect advice is not none since mState == CONNECTING or CONNECTED
            scheduleConnect(false);
            backoffStrategy.increaseBackoffTime();
        }
    }

    public void deactivate() {
        active.set(false);
        synchronized (connectionListeners) {
            for (ConnectionListener listener : connectionListeners) {
                listener.onDeactivate();
            }
        }
    }

    /**
     * Listeners are called on a copy of the list, outside the lock, so a listener that calls
     * addListener cannot break the loop.
     */
    public void disconnect() {
        List<ConnectionListener> copy;
        synchronized (connectionListeners) {
            copy = new ArrayList<>(connectionListeners);
        }
        for (ConnectionListener listener : copy) {
            listener.onDisconnect();
        }

        if (state == State.CONNECTED || state == State.CONNECTING) {
            try {
                Message message = Message.createMessage("/meta/disconnect", clientId);
                transportProxy.queueSend(message);
            } catch (CreateMessageException e) {
                Log.e(ConnectionManager.class.getName(), "Create disconnect message failed: " + e.getMessage());
            }
            // The id is cleared only when a session existed, but the state becomes UNCONNECTED in
            // every case.
            setClientId(null);
        }

        setState(State.UNCONNECTED);
    }

    public void forceReHandshake() {
        backoffStrategy.resetBackoffTime();
        scheduleReHandshake();
    }

    public String getClientId() {
        return clientId;
    }

    public State getState() {
        return state;
    }

    /**
     * A success resets the backoff. With "retry" the next connect follows at once, which keeps one
     * request always outstanding.
     */
    public void handleSuccessfulConnect() {
        backoffStrategy.resetBackoffTime();
        setState(State.CONNECTED);

        switch (advice.getValue("reconnect")) {
            case "handshake":
                scheduleReHandshake();
                break;

            case "retry":
                scheduleConnect(false);
                break;

            case "none":
                disconnect();
                break;
            default:
                Log.e(ConnectionManager.class.getName(), "Invalid reconnect advice: " + advice.getValue("reconnect"));
        }
    }

    /**
     * Only "retry" adopts the new client id and notifies listeners. The state is still CONNECTING
     * from HandshakeTask, so the scheduled connect passes its guard.
     */
    public void handleSuccessfulHandshake(Message m) {
        backoffStrategy.resetBackoffTime();

        switch (advice.getValue("reconnect")) {
            case "handshake":
                scheduleReHandshake();
                break;

            case "retry":
                setClientId(m.getClientId());

                List<ConnectionListener> copy;
                synchronized (connectionListeners) {
                    copy = new ArrayList<>(connectionListeners);
                }
                for (ConnectionListener listener : copy) {
                    listener.onSuccessfulHandshake(clientId);
                }

                scheduleConnect(false);
                break;

            case "none":
                disconnect();
                break;
            default:
                Log.e(ConnectionManager.class.getName(), "Invalid reconnect advice: " + advice.getValue("reconnect"));
        }
    }

    public void handleUnsuccessfulConnect() {
        switch (advice.getValue("reconnect")) {
            case "handshake":
                backoffStrategy.resetBackoffTime();
                scheduleReHandshake();
                break;

            case "retry":
                // A failed retry grows the backoff: 0 becomes 10000, then 20000, and so on, capped
                // at 300000.
                scheduleConnect(true);
                break;
            case "none":
                disconnect();
                break;
            default:
                Log.e(ConnectionManager.class.getName(), "Invalid reconnect advice: " + advice.getValue("reconnect"));
        }
    }

    public void handleUnsuccessfulHandshake() {
        if ("none".equals(advice.getValue("reconnect"))) {
            disconnect();
            return;
        }

        // The rehandshake is scheduled with the current backoff, and only then is the backoff
        // grown. A first failure waits interval plus 0 ms, and a second waits interval plus 10000
        // ms.
        setState(State.UNCONNECTED);
        scheduleReHandshake();
        backoffStrategy.increaseBackoffTime();
    }

    /**
     * Cancelling the old timer means only the most recent request runs when several arrive close
     * together.
     */
    public void handshake(int delayMs) {
        synchronized (this) {
            handshakeTimer.cancel();
            handshakeTimer = new Timer();
            handshakeTimer.schedule(new HandshakeTask(this), delayMs);
        }
    }

    public boolean isActive() {
        return active.get();
    }

    /**
     * A send that failed from a socket timeout sets the advice to "handshake", so the next connect
     * outcome starts a fresh handshake. Other failures leave the advice as it is.
     */
    @Override
    public void onFailureToSend(Message m, CometException e) {
        if (e.getCause() instanceof SocketTimeoutException) {
            // a timed-out send forces a new handshake
            advice.values.put("reconnect", "handshake");
        }

    }

    /**
     * Values are stored as strings, so a numeric interval of 1000 is kept as "1000" and parsed
     * again where it is used.
     */
    @Override
    public void onReceive(Message m) {
        // copy every advice entry of the message into the advice store
        JSONObject adviceJson = m.getAdvice();
        if (adviceJson != null) {
            Iterator<String> keys = adviceJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key != null) {
                    String value = adviceJson.optString(key);
                    if (value != null) {
                        advice.values.put(key, value);
                    }
                }
            }
        }
    }

    public void setAdvice(AdviceStore advice) {
        this.advice = advice;
    }

    public void setBackoffStrategy(BackoffStrategy backoffStrategy) {
        this.backoffStrategy = backoffStrategy;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setState(State mState) {
        this.state = mState;
    }
}
