/*
 * Turns a raw send-message response into a typed LTMessage that the caller reads through
 * getMessage. formatData picks a message class from msgType and stamps it with the response's
 * transaction and channel fields. It then runs a type-specific step that parses msgContent and
 * extInfo as JSON and attaches the results (file info, location, tag users, elastic data) to that
 * message. Each private setter replaces the immutable message with a toBuilder copy. The leftover
 * extInfo is merged in last, after the earlier steps have removed the keys they consumed.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.LTCustomMessage;
import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@Setter
public class LTSendMessageResponse extends LTMessageResponse {
    /**
     * Parent message ID, copied onto every message built by setLTMessage and also set explicitly
     * on monitoring copy-text messages.
     */
    private String parentMsgID;

    @Deprecated
    private String realSenderID;

    private String msgTagUser;

    /**
     * Used as the display file name for image, video, voice, contact, document and
     * monitoring-screenshot messages.
     */
    private String filename;

    /**
     * Holds the typed result of formatData. It is replaced, not mutated, each time a private
     * setter applies a field through toBuilder. The transient marker keeps it out of Java
     * serialization of the response.
     */
    @Getter
    private transient LTMessage message;

    /**
     * Parses msgContent as a JSON object and stores it as the elastic payload. setElastic only
     * applies it when the message is already an LTElasticMessage, so the builder must run first.
     */
    private void formatElasticData() {
        try {
            setElastic(DataObjectMapper.getInstance().readValue(this.getMsgContent(), Map.class));
            // Cleared only after a successful parse; if parsing fails, the stack trace is printed
            // and msgContent keeps its raw text.
            this.setMsgContent("");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the remaining extInfo JSON into a map, merges it into the typed message through
     * setExtInfoMap, then blanks the string. Null or empty extInfo leaves everything unchanged.
     */
    private LTMessageResponse formatExtInfo(LTMessageResponse response) {
        if (response != null && !StringsKt.isNullOrEmpty(response.getExtInfo())) {
            try {
                setExtInfoMap(DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class));
                response.setExtInfo("");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Extracts file metadata for file-type messages. An "image" entry in extInfo becomes
     * thumbnailFileInfo. msgContent becomes either fileInfo or, when parserOutsideFileModel finds
     * data, an outsideData map.
     */
    private LTMessageResponse formatFileData(LTMessageResponse response) {

        // The raw extInfo string is only scanned for the substring "image" here; whether the
        // parsed map really has that key is checked below.
        if (response == null || ((StringsKt.isNullOrEmpty(response.getExtInfo()) || !response.getExtInfo().contains("image")) && StringsKt.isNullOrEmpty(response.getMsgContent()))) {
            return response;
        }

        try {
            if (!StringsKt.isNullOrEmpty(response.getExtInfo())) {
                Map<String, Object> extInfo = DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class);

                if (extInfo != null) {
                    String image = (String) extInfo.get("image");

                    if (!StringsKt.isNullOrEmpty(image)) {
                        extInfo.remove("image");

                        // Rewrites extInfo without "image", so the later formatExtInfo pass does
                        // not merge the thumbnail descriptor into the message's extInfo map.
                        response.setExtInfo(DataObjectMapper.getInstance().writeValueAsString(extInfo));

                        FileModel model = ExtInfoParser.parserFileModel(image);
                        LTFileInfo thumbnailFileInfo = new LTFileInfo();
                        thumbnailFileInfo.setFilename(model.getFileName());
                        thumbnailFileInfo.setFileContentType(model.getContentType());
                        thumbnailFileInfo.setFileSize(model.getFileSize());
                        thumbnailFileInfo.setRemoteFilePath(model.getRemotePath());
                        thumbnailFileInfo.setStorageID(model.getOwnerId());
                        thumbnailFileInfo.setStorageDomain(model.getOwnerDomain());
                        thumbnailFileInfo.setEndpointName(model.getEndpointName());
                        // A missing send time gives an update time of 0.
                        thumbnailFileInfo.setUpdateTime(getSendTime() != null ? getSendTime() : 0L);
                        response.setObject("thumbnailFileInfo", thumbnailFileInfo);
                    }
                }
            }
            String msgContent = response.getMsgContent();

            if (!StringsKt.isNullOrEmpty(msgContent)) {
                // A non-empty map from parserOutsideFileModel takes priority; only when it is null
                // or empty is msgContent parsed as a FileModel.
                Map<String, Object> outsideData = ExtInfoParser.parserOutsideFileModel(msgContent);
                if (outsideData == null || outsideData.isEmpty()) {
                    FileModel model = ExtInfoParser.parserFileModel(msgContent);
                    LTFileInfo fileInfo = new LTFileInfo();
                    fileInfo.setFilename(model.getFileName());
                    fileInfo.setFileContentType(model.getContentType());
                    fileInfo.setFileSize(model.getFileSize());
                    fileInfo.setRemoteFilePath(model.getRemotePath());
                    fileInfo.setStorageID(model.getOwnerId());
                    fileInfo.setStorageDomain(model.getOwnerDomain());
                    fileInfo.setEndpointName(model.getEndpointName());
                    fileInfo.setUpdateTime(getSendTime() != null ? getSendTime() : 0L);
                    response.setObject("fileInfo", fileInfo);
                } else {
                    setObject("outsideData", outsideData);
                }
                // Cleared in both branches once its content has been turned into fileInfo or
                // outsideData.
                response.setMsgContent("");
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Dispatches on msgType. Each case builds the matching message and runs any extra parsing for
     * it. Types without a case leave message unset, and the setters below then skip their updates
     * because their instanceof checks fail.
     */
    private LTMessageResponse formatLTMessageData(LTMessageResponse response) {
        switch (response.getMsgType()) {
            case TYPE_TEXT: {
                // The text must be built before formatTagUserData, because setTagUsers only
                // applies to an existing LTTextMessage.
                setMessage(setLTMessage(LTTextMessage.builder().msgContent(this.getMsgContent()).build()));
                formatTagUserData(this);
                break;
            }
            case TYPE_STICKER: {
                setMessage(setLTMessage(LTStickerMessage.builder().msgContent(this.getMsgContent()).build()));
                break;
            }
            case TYPE_IMAGE: {
                // The file message is built before formatFileData so that setFileInfo and
                // setThumbnailFileInfo find an LTFileMessage to rebuild.
                setMessage(setLTMessage(LTImageMessage.builder().displayFileName(this.filename).build()));
                formatFileData(this);
                break;
            }
            case TYPE_VIDEO: {
                setMessage(setLTMessage(LTVideoMessage.builder().displayFileName(this.filename).build()));
                formatFileData(this);
                break;
            }
            case TYPE_VOICE: {
                setMessage(setLTMessage(LTVoiceMessage.builder().displayFileName(this.filename).build()));
                formatFileData(this);
                break;
            }
            case TYPE_CONTACT: {
                setMessage(setLTMessage(LTContactMessage.builder().displayFileName(this.filename).build()));
                formatFileData(this);
                break;
            }
            case TYPE_LOCATION: {
                setMessage(setLTMessage(LTLocationMessage.builder().build()));
                formatLocationData(this);
                break;
            }
            case TYPE_DOCUMENT: {
                setMessage(setLTMessage(LTDocumentMessage.builder().displayFileName(this.filename).build()));
                formatFileData(this);
                break;
            }
            case TYPE_ELASTIC: {
                setMessage(setLTMessage(LTElasticMessage.builder().build()));
                formatElasticData();
                break;
            }
            case TYPE_POSTBACK: {
                setMessage(setLTMessage(LTPostBackMessage.builder().build()));
                break;
            }
            case TYPE_POSTBACK_TEXT: {
                setMessage(setLTMessage(LTPostBackTextMessage.builder().build()));
                break;
            }

            case TYPE_MONITORING_SCREENSHOT: {
                setMessage(setLTMessage(LTMonitorScreenshotMessage.builder().displayFileName(this.filename).build()));
                formatFileData(this);
                break;
            }
            case TYPE_MONITORING_COPY_TEXT: {
                // Sets the routing fields directly in its builder as well as through setLTMessage.
                setMessage(setLTMessage(LTMonitorCopyMessage.builder().transID(this.getTransID()).chID(this.getChID()).chType(this.getChType()).parentMsgID(this.parentMsgID).build()));
                break;
            }
            case TYPE_MONITORING_FORWARD: {
                setMessage(setLTMessage(LTMonitorForwardMessage.builder().build()));

                break;
            }
            case TYPE_MONITORING_SAVE: {
                setMessage(setLTMessage(LTMonitorSaveMessage.builder().build()));
                break;
            }
            case TYPE_CUSTOM_CONTENT_MESSAGE: {
                // Captures the raw extInfo string before formatExtInfo blanks it, so this message
                // keeps the unparsed text.
                setMessage(setLTMessage(LTCustomMessage.builder().extInfo(this.getExtInfo()).msgContent(this.getMsgContent()).build()));
                break;
            }
            case TYPE_CUSTOM_CONTENT_MESSAGE_NO_NOTIFY: {
                setMessage(setLTMessage(LTCustomMessageNoNotification.builder().extInfo(this.getExtInfo()).msgContent(this.getMsgContent()).build()));
                break;
            }
            case TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY: {
                setMessage(setLTMessage(LTCustomMessageWithNotification.builder().msgContent(this.getMsgContent()).build()));
                break;
            }
            case TYPE_MEET_INCOMING: {
                // No builder here; the shared formatMessageData helper receives the target class,
                // and an LTMeetInviteMessage arriving through setObject(T) becomes the message.
                formatMessageData(this, LTMeetInviteMessage.class);
                break;
            }
            default: {
                break;
            }
        }
        // Reply and extInfo handling run after the type-specific step, so the type-specific keys
        // have already been removed from extInfo.
        formatReplyData(this);
        // Must stay last: the switch above needs extInfo as a string, and this call blanks it.
        formatExtInfo(this);

        return this;
    }

    private LTMessageResponse formatLocationData(LTMessageResponse response) {

        // Skips parsing unless the raw extInfo text mentions at least one of address, latitude or
        // longitude.
        if (response == null || StringsKt.isNullOrEmpty(response.getExtInfo()) || (!response.getExtInfo().contains("address") && !response.getExtInfo().contains("latitude") && !response.getExtInfo().contains("longitude"))) {
            return response;
        }

        try {
            Map<String, Object> extInfo = DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class);

            if (extInfo != null) {
                // Coordinates that are not JSON numbers become 0.0; for example
                // {"address":"A","latitude":25,"longitude":"x"} gives latitude 25.0 and longitude
                // 0.0.
                LTLocation location = LTLocation.builder()
                        .address((String) extInfo.get("address"))
                        .longitude(extInfo.get("longitude") instanceof Number ? ((Number) extInfo.get("longitude")).doubleValue() : 0.0)
                        .latitude(extInfo.get("latitude") instanceof Number ? ((Number) extInfo.get("latitude")).doubleValue() : 0.0)
                        .build();
                // The location keys are removed so the later extInfo merge does not duplicate
                // them.
                extInfo.remove("address");
                extInfo.remove("latitude");
                extInfo.remove("longitude");

                response.setExtInfo(DataObjectMapper.getInstance().writeValueAsString(extInfo));

                // Goes through setObject(T), which routes an LTLocation to setLocation.
                response.setObject(location);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    private LTMessageResponse formatReplyData(LTMessageResponse response) {
        return formatExtInfoData(response, "reply", LTReplyMessage.class);
    }

    private LTMessageResponse formatTagUserData(LTMessageResponse response) {
        return formatExtInfoListData(response, "msgTagUser", LTTagUser.class);
    }

    /**
     * Ignored unless the message is an LTElasticMessage.
     */
    private void setElastic(Map<String, Object> elastic) {
        if (this.message instanceof LTElasticMessage) {
            this.message = ((LTElasticMessage) this.message).toBuilder().elastic(elastic).build();
        }
    }

    /**
     * Applies parsed extInfo by casting message to the class built for the same msgType in
     * formatLTMessageData. Types not listed keep no parsed extInfo.
     */
    private void setExtInfoMap(Map<String, Object> extInfo) {
        switch (this.getMsgType()) {
            case TYPE_TEXT: {
                this.message = ((LTTextMessage) this.message).toBuilder().extInfo(extInfo).build();
                break;
            }
            case TYPE_STICKER: {
                this.message = ((LTStickerMessage) this.message).toBuilder().extInfo(extInfo).build();
                break;
            }
            case TYPE_IMAGE:
            case TYPE_VIDEO:
            case TYPE_VOICE:
            case TYPE_CONTACT:
            case TYPE_DOCUMENT:
            case TYPE_MONITORING_SCREENSHOT:
                // An existing map, such as the one holding outsideData from setOutside, is
                // extended with putAll rather than replaced, so both sets of keys survive.
                if (((LTFileMessage) this.message).getExtInfo() != null)
                    ((LTFileMessage) this.message).getExtInfo().putAll(extInfo);
                else {
                    this.message = ((LTFileMessage) this.message).toBuilder().extInfo(extInfo).build();
                }
                break;
            case TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY: {
                this.message = ((LTCustomMessageWithNotification) this.message).toBuilder().extInfo(extInfo).build();
                break;
            }
            default:
                break;
        }
    }

    private void setFileInfo(LTFileInfo fileInfo) {
        if (this.message instanceof LTFileMessage) {
            this.message = ((LTFileMessage) this.message).toBuilder().fileInfo(fileInfo).build();
        }
    }

    /**
     * Copies transID, chID, chType and parentMsgID from this response onto a rebuilt copy of the
     * given message, and returns it as the same type.
     */
    private <T extends LTMessage> T setLTMessage(T message) {
        return (T) message.toBuilder()
                .transID(this.getTransID())
                .chID(this.getChID())
                .chType(this.getChType())
                .parentMsgID(this.parentMsgID)
                .build();
    }

    private void setLocation(LTLocation location) {
        if (this.message instanceof LTLocationMessage) {
            this.message = ((LTLocationMessage) this.message).toBuilder().location(location).build();
        }
    }

    /**
     * Replaces the file message's extInfo with a new map that holds only outsideData;
     * formatExtInfo later adds the remaining keys through putAll.
     */
    private void setOutside(Map<String, Object> outsideData) {
        if (this.message instanceof LTFileMessage) {
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("outsideData", outsideData);
            this.message = ((LTFileMessage) this.message).toBuilder().extInfo(extInfo).build();
        }
    }

    private void setReplyMessage(LTReplyMessage replyMessage) {
        if (this.message instanceof LTMessage) {
            this.message = this.message.toBuilder().replyMessage(replyMessage).build();
        }
    }

    private void setTagUsers(List<LTTagUser> tagUsers) {
        if (this.message instanceof LTTextMessage) {
            this.message = ((LTTextMessage) this.message).toBuilder().tagUsers(tagUsers).build();
        }
    }

    private void setThumbnailFileInfo(LTFileInfo thumbnailFileInfo) {
        if (this.message instanceof LTThumbnailFileMessage) {
            this.message = ((LTThumbnailFileMessage) this.message).toBuilder().thumbnailFileInfo(thumbnailFileInfo).build();
        }
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        formatLTMessageData(this);
        return (T) this;
    }

    /**
     * Routes keyed values produced by the parsing helpers. Null is ignored. A non-empty list is
     * applied only when its first element is an LTTagUser. Maps apply only under "outsideData",
     * and LTFileInfo only under "thumbnailFileInfo" or "fileInfo".
     */
    @Override
    public <T> void setObject(String key, T object) {

        if (object == null) {
            return;
        }

        // Only the first element decides the list's type. Any non-empty list returns here whether
        // or not it was applied, while an empty list falls through and matches no branch.
        if (object instanceof ArrayList) {
            ArrayList result = (ArrayList) object;
            if (!result.isEmpty()) {
                Object o = result.iterator().next();
                if (o instanceof LTTagUser) {
                    setTagUsers((List<LTTagUser>) object);
                }

                return;
            }
        }

        if (object instanceof LTReplyMessage) {
            // The reply is passed through formatObject before it is attached.
            setReplyMessage(((LTReplyMessage) object).formatObject());
        } else if (object instanceof Map) {
            if (key.equals("outsideData")) {
                setOutside((Map<String, Object>) object);
            }
        } else if (object instanceof LTFileInfo) {
            if (key.equals("thumbnailFileInfo")) {
                setThumbnailFileInfo((LTFileInfo) object);
            } else if (key.equals("fileInfo")) {
                setFileInfo((LTFileInfo) object);
            }
        }
    }

    /**
     * Handles values that need no key: a location goes into an LTLocationMessage, and a meet
     * invite becomes the message itself.
     */
    @Override
    public <T> void setObject(T object) {
        if (object == null) {
            return;
        }

        if (object instanceof LTLocation) {
            setLocation((LTLocation) object);
        } else if (object instanceof LTMeetInviteMessage) {
            // The invite is stamped with this response's routing fields before it replaces the
            // message.
            setMessage(setLTMessage((LTMeetInviteMessage) object));
        }
    }
}
