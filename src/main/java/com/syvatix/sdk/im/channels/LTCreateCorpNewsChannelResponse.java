/*
 * Corporate news channel creation reply with no fields of its own, relying entirely on
 * LTMessageResponse.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.message.LTMessageResponse;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class LTCreateCorpNewsChannelResponse extends LTMessageResponse {
}
