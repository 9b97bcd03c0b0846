package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Base of the requests sent as message packets: the transaction id and real sender go out in the
 * body; the wait settings only steer how LTIMManager sends and waits for the reply.
 */
@Getter @Setter @NoArgsConstructor @SuperBuilder
public abstract class MessageRequestAbstract {
    String transID;
    String realSenderID;
    /** Seconds to wait for the reply (ConnectionManager.sendStanza, LTPacketResender); 0 would fail at once. */
    @JsonIgnore
    @Builder.Default
    long timeoutSeconds = LTMessageHelper.DEFAULT_SEND_MESSAGE_TIMEOUT;
    @JsonIgnore
    long maxWaitSeconds;
    @JsonIgnore
    boolean block;

    public abstract String toJsonString();
}
