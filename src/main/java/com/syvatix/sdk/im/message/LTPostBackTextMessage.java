package com.syvatix.sdk.im.message;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * A postback shown as text: the content a tapped button sends back.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class LTPostBackTextMessage extends LTMessage {
    private String msgContent;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_POSTBACK_TEXT;
    }
}
