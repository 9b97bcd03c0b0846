/*
 * Channel query result that carries a batch number and batch total alongside the channels; its
 * equality ignores transID.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.channels.LTChannelResponse;

import java.util.List;

import lombok.Data;

@Data
public class LTQueryChannelsResponse extends LTIQResponse {
    long batchNo;

    long batchTotal;

    List<LTChannelResponse> channels;
}
