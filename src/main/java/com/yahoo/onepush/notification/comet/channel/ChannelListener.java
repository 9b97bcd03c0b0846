package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.message.MessageHandler;

/**
 * Basic notification mechanism for {@link Message}s or {@link CometException}s occurring while sending messages to a channel.
 */
public abstract class ChannelListener implements MessageHandler {

    /**
     * Null means the listener wants every message on its channel.
     */
    public final String interest;

    public ChannelListener() {
        this(null);
    }

    public ChannelListener(String interest) {
        this.interest = interest;
    }

    public String getInterest() {
        return interest;
    }
}
