/*
 * Holds the state of one outgoing stanza while its reply is pending: the callback to notify, when
 * it was sent, its timing limits and counters that other code updates. The fields are
 * package-private, so classes in this package can read them directly as well as through the
 * getters. Only retry, timeoutTicks and packetCount have setters; everything else is fixed at
 * construction.
 */
package com.syvatix.sdk.im.packet;

import com.syvatix.sdk.listener.LTCallbackResultListener;

import org.jivesoftware.smack.packet.Stanza;

public class SendPacketJob {
    Stanza stanza;

    LTCallbackResultListener listener;

    long sendtime;

    int retry;

    long timeout;

    long maxWaitSeconds;

    long timeoutTicks;

    int packetCount;

    /**
     * Set only by the six-argument constructor; the other constructor leaves it null.
     */
    StreamingResponsePacket streamingResponsePacket;

    /**
     * Both constructors start retry, timeoutTicks and packetCount at zero.
     */
    public SendPacketJob(Stanza stanza, LTCallbackResultListener listener, long sendtime, long timeout, long maxWaitSeconds) {
        this.stanza = stanza;
        this.listener = listener;
        this.sendtime = sendtime;
        this.retry = 0;
        this.timeout = timeout;
        this.maxWaitSeconds = maxWaitSeconds;
        this.timeoutTicks = 0;
        this.packetCount = 0;
    }

    public SendPacketJob(Stanza stanza, LTCallbackResultListener listener, long sendtime, long timeout,
                         long maxWaitSeconds, StreamingResponsePacket streamingResponsePacket) {
        this.stanza = stanza;
        this.listener = listener;
        this.sendtime = sendtime;
        this.retry = 0;
        this.timeout = timeout;
        this.maxWaitSeconds = maxWaitSeconds;
        this.streamingResponsePacket = streamingResponsePacket;
        this.timeoutTicks = 0;
        this.packetCount = 0;
    }

    public LTCallbackResultListener getListener() {
        return listener;
    }

    public long getMaxWaitSeconds() {
        return maxWaitSeconds;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public int getRetry() {
        return retry;
    }

    public long getSendtime() {
        return sendtime;
    }

    public Stanza getStanza() {
        return stanza;
    }

    public StreamingResponsePacket getStreamingResponsePacket() {
        return streamingResponsePacket;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getTimeoutTicks() {
        return timeoutTicks;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setTimeoutTicks(long timeoutTicks) {
        this.timeoutTicks = timeoutTicks;
    }
}
