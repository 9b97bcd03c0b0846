/*
 * Dismiss channel reply that adds nothing to LTMessageResponse beyond Lombok's builder and
 * accessors.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.message.LTMessageResponse;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class LTDismissChannelResponse extends LTMessageResponse {
}
