/*
 * Declares the package-private contract for sending each kind of chat message, with one method per
 * message class. Every method returns void, so the result reaches the caller only through the
 * LTCallbackResultListener. Each message argument is marked @NonNull, but the callback is not. The
 * callback type splits the methods in two: types that LTMessageType.isFileMessage() counts as file
 * messages report an LTFileMessageResponse, and all others report an LTSendMessageResponse.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTCustomMessage;
import com.syvatix.sdk.listener.LTCallbackResultListener;

import lombok.NonNull;

interface LTMessageSendType {

    /**
     * The no-notification and with-notification variants each take their own class, while a plain
     * LTCustomMessage goes through sendCustomMessage.
     */
    void sendCustomMessageNoNotification(@NonNull LTCustomMessageNoNotification msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendCustomMessageWithoutNotification(@NonNull LTCustomMessageWithNotification msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendCustomMessage(@NonNull LTCustomMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendTextMessage(@NonNull LTTextMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendLocationMessage(@NonNull LTLocationMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendStickMessage(@NonNull LTStickerMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    /**
     * From here through sendDocumentMessage the callbacks receive LTFileMessageResponse, the same
     * set that LTMessageType.isFileMessage() lists, so adding a file type means keeping both in
     * step.
     */
    void sendImageMessage(@NonNull LTImageMessage msgObj, LTCallbackResultListener<LTFileMessageResponse> callback);

    void sendVoiceMessage(@NonNull LTVoiceMessage msgObj, LTCallbackResultListener<LTFileMessageResponse> callback);

    void sendVideoMessage(@NonNull LTVideoMessage msgObj, LTCallbackResultListener<LTFileMessageResponse> callback);

    void sendContactMessage(@NonNull LTContactMessage msgObj, LTCallbackResultListener<LTFileMessageResponse> callback);

    void sendDocumentMessage(@NonNull LTDocumentMessage msgObj, LTCallbackResultListener<LTFileMessageResponse> callback);

    void sendPostBackTextMessageMessage(@NonNull LTPostBackTextMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendPostBackMessageMessage(@NonNull LTPostBackMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendElasticMessageMessage(@NonNull LTElasticMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendMeetInviteMessage(@NonNull LTMeetInviteMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    /**
     * The only monitoring message whose callback gets an LTFileMessageResponse, matching
     * TYPE_MONITORING_SCREENSHOT being counted as a file message.
     */
    void sendMonitorScreenshotMessage(@NonNull LTMonitorScreenshotMessage msgObj, LTCallbackResultListener<LTFileMessageResponse> callback);

    void sendMonitorCopyMessage(@NonNull LTMonitorCopyMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendMonitorForwardMessage(@NonNull LTMonitorForwardMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);

    void sendMonitorSaveImageMessage(@NonNull LTMonitorSaveMessage msgObj, LTCallbackResultListener<LTSendMessageResponse> callback);
}
