/*
 * Adds a count to LTChannelMemberActionResponse; Lombok generates accessors and both constructors.
 */
package com.syvatix.sdk.im.channels;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class LTInviteMemberResponse extends LTChannelMemberActionResponse {

    int count;

}
