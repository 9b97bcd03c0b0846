package com.syvatix.sdk.im.message;

import com.syvatix.sdk.storage.LTFileInfo;

import java.util.Map;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Base of the messages that carry a file: the uploaded file's info, the name shown for it, whether
 * it still has to be uploaded, and extra key-value data.
 */
@Getter
@SuperBuilder(toBuilder = true)
public abstract class LTFileMessage extends LTMessage {
    private LTFileInfo fileInfo;
    private Map<String, Object> extInfo;
    private String displayFileName;
    private boolean needUpload;

    @Override
    public abstract LTFileMessageBuilder<?, ?> toBuilder();
}
