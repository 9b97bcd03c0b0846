package com.syvatix.sdk.im.message;

import android.net.Uri;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Document sent as a file message; fileUri is the local Android URI for the upload.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class LTDocumentMessage extends LTFileMessage {
    private Uri fileUri;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_DOCUMENT;
    }
}
