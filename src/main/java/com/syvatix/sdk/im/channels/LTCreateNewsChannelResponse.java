/*
 * Turns a message-style reply into a news channel result by lifting the ext info string into
 * subject.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@AllArgsConstructor
@Data
public class LTCreateNewsChannelResponse extends LTMessageResponse {
    String subject;

    @Override
    public <T extends LTIMResponse> T formatData() {
        formatSubject();
        return (T)this;
    }

    /**
     * Copies extInfo into subject and then blanks extInfo and msgContent, so the text is kept only
     * in subject.
     */
    public void formatSubject() {
        this.subject = getExtInfo();
        setExtInfo("");
        setMsgContent("");
    }
}
