/*
 * Channel user profile reply with no fields of its own; Lombok adds builder and accessors over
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
public class LTChannelUserProfileResponse extends LTMessageResponse {

}
