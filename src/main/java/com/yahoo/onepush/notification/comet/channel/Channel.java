package com.yahoo.onepush.notification.comet.channel;


import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Channel
 * Channels only exist on the client side to dispatch incoming messages to message listeners.
 */
public class Channel {

    /**
     * Channel used by handshake requests.
     */
    public static final String HANDSHAKE = "/meta/handshake";

    /**
     * Channel used by connect requests.
     */
    public static final String CONNECT = "/meta/connect";

    /**
     * Channel used by disconnect requests.
     */
    public static final String DISCONNECT = "/meta/disconnect";

    /**
     * Channel used by subscribe requests.
     */
    public static final String SUBSCRIBE = "/meta/subscribe";

    /**
     * Channel used by unsubscribe requests.
     */
    public static final String UNSUBSCRIBE = "/meta/unsubscribe";

    /**
     * List of all listeners for messages sent to this channel.
     */
    public final List<ChannelListener> listeners = new ArrayList<>();

    /**
     * Name doubles as the key used by ChannelManager and decides meta status in isMetaChannel.
     */
    public final String name;

    public boolean slaveChannel;

    public Channel(String name) {
        this.name = name;
    }

    /**
     * Convenience method to determine if a String is a comet meta channel.
     *
     * @return whether the channelName is a comet meta channel.
     */
    public static boolean isMetaChannel(String channelName) {
        // Only exact matches count; a name such as "/meta/other" is treated as an app channel. A
        // null name throws NullPointerException.
        return channelName.equals(HANDSHAKE) ||
                channelName.equals(CONNECT) ||
                channelName.equals(DISCONNECT) ||
                channelName.equals(SUBSCRIBE) ||
                channelName.equals(UNSUBSCRIBE);
    }

    /**
     * Convenience method to determine if a Channel is a comet meta channel.
     *
     * @return whether the channel is a comet meta channel.
     */
    public boolean isMetaChannel() {
        return isMetaChannel(name);
    }

    /**
     * Message is forwarded to matching ChannelListeners.
     *
     * @param message the successfully received message
     * @param failure failure preventing the message exchange
     */
    public final synchronized void dispatch(Message message, CometException failure) {
        // Matching listeners are collected under the lock and called outside it, so a callback
        // that blocks or adds listeners cannot hold up or deadlock addListener.
        List<ChannelListener> interestedListeners = new ArrayList<ChannelListener>();
        synchronized (listeners) {

            /* Note: ChannelListeners on a meta channel are a one-time operation and are
             * removed once they are dispatched to. They are removed before their callbacks
             * are invoked, so callbacks can safely add ChannelListeners to the same Channel
             * without risking ConcurrentModificationExceptions */

            for (Iterator<ChannelListener> iterator = listeners.iterator(); iterator.hasNext(); ) {

                ChannelListener listener = iterator.next();

                // A null interest matches every message. Otherwise the interest must equal the
                // message subscription exactly.
                if (listener.getInterest() == null || listener.getInterest().equals(message.getSubscription())) {
                    interestedListeners.add(listener);

                    if (isMetaChannel()) {
                        iterator.remove();
                    }
                }

            }
        }

        for (ChannelListener interestedListener : interestedListeners) {
            // Each dispatch delivers either one message or one failure to all matching listeners,
            // never both.
            if (failure == null) {
                interestedListener.onReceive(message);
            } else {
                interestedListener.onFailureToSend(message, failure);
            }
        }
    }

    /**
     * Register the listener to be notified about messages and failures on this channel.
     *
     * @param listener the listener which will receive messages sent to this channel.
     */
    public void addListener(ChannelListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public List<ChannelListener> getListeners() {
        return this.listeners;
    }

    public String getName() {
        return name;
    }

    public boolean isSlaveChannel() {
        return slaveChannel;
    }

    public void markAsSlaveChannel() {
        this.slaveChannel = true;
    }
}
