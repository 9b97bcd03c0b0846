/*
 * Builder-made monitoring message holding text in msgContent; getMsgType() always returns
 * TYPE_MONITORING_FORWARD.
 */
package com.syvatix.sdk.im.message;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder(toBuilder = true)
public class LTMonitorForwardMessage extends LTMessage {
    private String msgContent;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_MONITORING_FORWARD;
    }
}
