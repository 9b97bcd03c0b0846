/*
 * Message query result for one channel, with markTS, a count and the message list; equality
 * ignores transID.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.message.LTMessageResponse;

import java.util.List;

import lombok.Data;

@Data
public class LTQueryMessageResponse extends LTIQResponse {
    long markTS;
    String chID;
    int count;
    List<LTMessageResponse> messages;
}
