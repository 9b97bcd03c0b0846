package com.syvatix.sdk.im.channels;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Answer to a channel invitation: agree is 1 to join, joinMethod says how, byWho names the inviter.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class AnswerInvitationRequest extends ChannelRequest {
    private int agree;
    private LTJoinMethod joinMethod;
    private String byWho;
}
