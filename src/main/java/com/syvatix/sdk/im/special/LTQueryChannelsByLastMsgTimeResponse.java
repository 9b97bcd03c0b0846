package com.syvatix.sdk.im.special;

import com.syvatix.sdk.im.channels.LTChannelResponse;
import com.syvatix.sdk.im.queries.LTIQResponse;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Channels ordered by the time of their last message, as asked for by the query's filter.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTQueryChannelsByLastMsgTimeResponse extends LTIQResponse {
    List<LTChannelResponse> channels;
}
