package com.syvatix.sdk.im.special;

import com.syvatix.sdk.im.message.LTMessageResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Pushed notice of a user's activity in a channel; the channel and user are in the message response fields.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTPushChannelActiveUserResponse extends LTMessageResponse {
}
