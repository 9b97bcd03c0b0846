/*
 * Monitoring screenshot holding Uris for the image and its thumbnail; its fixed type
 * TYPE_MONITORING_SCREENSHOT counts as a file message.
 */
package com.syvatix.sdk.im.message;

import android.net.Uri;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder(toBuilder = true)
public class LTMonitorScreenshotMessage extends LTThumbnailFileMessage {
    private Uri fileUri;
    private Uri thumbnailUri;

    @Override
    public LTMessageType getMsgType() {
        return LTMessageType.TYPE_MONITORING_SCREENSHOT;
    }
}
