/*
 * Builder-made message carrying copied text in msgContent; getMsgType() always returns
 * TYPE_MONITORING_COPY_TEXT.
 */
package com.syvatix.sdk.im.message;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder(toBuilder = true)
public class LTMonitorCopyMessage extends LTMessage {
    private String msgContent;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_MONITORING_COPY_TEXT;
    }
}
