/*
 * Response to a channel user privilege change, carrying the channel ID and whether that user can
 * send messages.
 */
package com.syvatix.sdk.im.special;

import com.syvatix.sdk.im.queries.LTIQResponse;

import lombok.Data;

@Data
public class LTSetChannelUserPrivilegeResponse extends LTIQResponse {
    String chID;
    boolean canSendMsg;
}
