/*
 * Adds a count to LTChannelMemberActionResponse; the all-args constructor Lombok generates takes
 * only that count.
 */
package com.syvatix.sdk.im.channels;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class LTCreateChannelResponse extends LTChannelMemberActionResponse {

    int count;

}
