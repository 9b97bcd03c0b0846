package com.syvatix.sdk.im.message;


import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Notice or reply that a channel's messages were deleted; the channel is in the message response fields.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTDeleteChannelMessageResponse extends LTMessageResponse {
}
