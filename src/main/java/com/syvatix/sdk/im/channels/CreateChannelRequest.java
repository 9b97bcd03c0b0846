package com.syvatix.sdk.im.channels;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to create a channel of a type, with a subject and its first members.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class CreateChannelRequest extends ChannelRequest {
    private LTChannelType chType;
    private String subject;
}
