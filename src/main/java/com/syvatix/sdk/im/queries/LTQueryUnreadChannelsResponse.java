/*
 * Unread channel query result; nothing here keeps totalUnread in agreement with the per-channel
 * list.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.channels.LTUnreadChannel;

import java.util.List;

import lombok.Data;

@Data
public class LTQueryUnreadChannelsResponse extends LTIQResponse {
    int totalUnread;
    List<LTUnreadChannel> result;
}
