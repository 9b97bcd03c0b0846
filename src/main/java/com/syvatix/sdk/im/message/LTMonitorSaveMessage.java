/*
 * Monitoring message with text in msgContent, reporting the fixed type TYPE_MONITORING_SAVE from
 * getMsgType().
 */
package com.syvatix.sdk.im.message;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder(toBuilder = true)
public class LTMonitorSaveMessage extends LTMessage {
    private String msgContent;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_MONITORING_SAVE;
    }
}
