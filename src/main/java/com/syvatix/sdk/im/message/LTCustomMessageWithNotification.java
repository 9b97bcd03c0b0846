package com.syvatix.sdk.im.message;

import java.util.Map;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Message with caller-defined content that the receivers are notified of; extInfo carries extra
 * key-value data.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class LTCustomMessageWithNotification extends LTMessage {
    private String msgContent;
    private String msgCategory;
    private Map<String, Object> extInfo;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY;
    }
}
