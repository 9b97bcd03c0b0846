package com.syvatix.sdk.im.channels;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to invite the given members into a channel.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class InviteMemberRequest extends ChannelRequest {
    private LTJoinMethod joinMethod;
}
