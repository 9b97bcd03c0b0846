package com.syvatix.sdk.im;

import com.syvatix.sdk.im.message.LTMessage;
import com.syvatix.sdk.im.message.LTMessageType;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Message with caller-defined content; only category and extInfo can change after building.
 */
@SuperBuilder(toBuilder = true)
@Getter
public class LTCustomMessage extends LTMessage {
    private String msgContent;
    private Long customizeBits;
    @Setter
    private String msgCategory;
    @Setter
    private String extInfo;

    /**
     * Fixed type, so the builder cannot set another message type.
     */
    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_CUSTOM_CONTENT_MESSAGE;
    }
}
