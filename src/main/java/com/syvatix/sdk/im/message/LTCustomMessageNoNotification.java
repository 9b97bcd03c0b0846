package com.syvatix.sdk.im.message;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Message with caller-defined content that the receivers get without a notification.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class LTCustomMessageNoNotification extends LTMessage {
    private String msgContent;
    private String msgCategory;
    private String extInfo;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_CUSTOM_CONTENT_MESSAGE_NO_NOTIFY;
    }
}
