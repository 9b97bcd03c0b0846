/*
 * Response whose formatData blanks extInfo and msgContent to empty strings and returns the same
 * instance cast to the caller's type.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;

import lombok.Data;

@Data
public class LTScheduledInDueTimeMessageResponse extends LTMessageResponse {
    public LTScheduledInDueTimeMessageResponse() {
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        this.setExtInfo("");
        this.setMsgContent("");
        return (T) this;
    }
}
