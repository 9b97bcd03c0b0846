package com.syvatix.sdk.im.message;

import java.util.Map;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Message whose content is an elastic (structured) payload, sent as JSON.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class LTElasticMessage extends LTMessage {
    private Map<String, Object> elastic;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_ELASTIC;
    }
}
