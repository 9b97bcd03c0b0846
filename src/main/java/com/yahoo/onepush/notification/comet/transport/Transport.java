/*
 * Base transport holding the server endpoint and a listener list. Subclasses implement both send
 * methods and report through the two notifyListeners overloads: replies go to onReceive and
 * failures to onFailureToSend. Both overloads copy the list under its lock and call listeners
 * outside it, so a listener added during delivery is first seen on the next notification.
 */
package com.yahoo.onepush.notification.comet.transport;


import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class Transport {
    public final List<TransportListener> listeners = new ArrayList<>();
    protected final String mServerEndpoint;

    public abstract void send(Message message);

    public abstract void send(List<Message> messages);

    public Transport(String serverEndpoint) {
        this.mServerEndpoint = serverEndpoint;
    }

    public void addListener(TransportListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Also holds the transport's own lock, so delivering replies is serialized with
     * HttpTransport's synchronized handlers.
     */
    public synchronized void notifyListeners(List<Message> messages) {
        List<TransportListener> listenersCopy;
        synchronized (listeners) {
            listenersCopy = new ArrayList<>(listeners);
        }
        for (TransportListener l : listenersCopy) {
            l.onReceive(messages);
        }
    }

    /**
     * Not synchronized on the transport, so it can run while another thread is inside a
     * synchronized handler.
     */
    public void notifyListeners(CometException ce, List<Message> messages) {
        List<TransportListener> listenersCopy;
        synchronized (listeners) {
            listenersCopy = new ArrayList<>(listeners);
        }
        for (TransportListener l : listenersCopy) {
            l.onFailureToSend(messages, ce);
        }
    }

    public interface TransportListener {
        void onReceive(List<Message> messages);

        void onFailureToSend(List<Message> messages, CometException e);
    }

}
