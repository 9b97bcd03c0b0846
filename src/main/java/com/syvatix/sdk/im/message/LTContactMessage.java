package com.syvatix.sdk.im.message;

import android.net.Uri;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Contact card sent as a file message; contactUri and thumbnailUri are local Android URIs for the
 * upload.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class LTContactMessage extends LTThumbnailFileMessage {
    private Uri contactUri;
    private Uri thumbnailUri;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_CONTACT;
    }
}
