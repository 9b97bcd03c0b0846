/*
 * Converts a reply preview between its wire form, where extInfo is a raw string and file
 * descriptions travel as strings, and typed fields such as tagUsers, location, fileInfo and
 * thumbnailFileInfo. formatObject parses extInfoString into the extInfo map, then, by msgType,
 * moves entries out of that map or out of msgContent into the typed fields, removing each one it
 * uses. formatString goes the other way, handing the typed fields to SendOutInfo and writing back
 * the extInfoString and msgContent it produces. Only the string forms are read and written by
 * Jackson, since the typed fields are JsonIgnore.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Data
public class LTReplyMessage {
    private final static String TAG = "LTReplyMessage";

    String senderID;
    String senderNickname;
    String msgContent;
    String msgID;

    /**
     * Bound to the wire key extInfo; formatExtInfoData parses it into extInfo and then nulls it,
     * and formatString fills it again.
     */
    @JsonProperty("extInfo")
    String extInfoString;
    LTMessageType msgType;
    String displayText;
    long sendTime;
    String previewUrl;

    @JsonIgnore
    Map<String, Object> extInfo;
    @JsonIgnore
    Map<String, Object> elastic;
    @JsonIgnore
    List<LTTagUser> tagUsers;
    @JsonIgnore
    LTFileInfo fileInfo;
    @JsonIgnore
    LTFileInfo thumbnailFileInfo;
    @JsonIgnore
    LTLocation location;

    /**
     * Does nothing when the string is null or empty, leaving extInfo as it was. On an IOException
     * the stack trace is printed and both extInfo and extInfoString keep their earlier values.
     */
    public void formatExtInfoData() {
        if (StringsKt.isNullOrEmpty(this.extInfoString)) {
            return;
        }
        try {
            this.extInfo = DataObjectMapper.getInstance().readValue(extInfoString, Map.class);
            // The reply entry is dropped so a parsed reply never carries a nested reply key into
            // later steps or into formatString.
            this.extInfo.remove("reply");
            this.extInfoString = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when extInfo has an image key or msgContent contains the text image. Two independent
     * steps follow, each stamping sendTime as the update time: a non-empty image string becomes
     * thumbnailFileInfo, and a non-empty msgContent becomes fileInfo. For example, extInfo holding
     * image with an empty msgContent sets only the thumbnail.
     */
    public void formatFileData() {
        if ((this.extInfo != null && this.extInfo.containsKey("image")) || (!StringsKt.isNullOrEmpty(this.msgContent) && this.msgContent.contains("image"))) {
            if (this.extInfo != null) {
                String jsonFile = (String) this.extInfo.get("image");
                if (!StringsKt.isNullOrEmpty(jsonFile)) {
                    this.extInfo.remove("image");
                    LTFileInfo fileInfo = new LTFileInfo();
                    FileModel fileModel = ExtInfoParser.parserFileModel(jsonFile);
                    fileInfo.setFilename(fileModel.getFileName());
                    fileInfo.setFileContentType(fileModel.getContentType());
                    fileInfo.setFileSize(fileModel.getFileSize());
                    fileInfo.setRemoteFilePath(fileModel.getRemotePath());
                    fileInfo.setStorageID(fileModel.getOwnerId());
                    fileInfo.setStorageDomain(fileModel.getOwnerDomain());
                    fileInfo.setEndpointName(fileModel.getEndpointName());
                    fileInfo.setUpdateTime(this.sendTime);
                    this.setThumbnailFileInfo(fileInfo);
                }
            }
            // Reached even when only the extInfo image key matched, so any non-empty msgContent is
            // parsed as a file description and then cleared.
            String jsonFile = this.msgContent;
            if (!StringsKt.isNullOrEmpty(jsonFile)) {
                this.msgContent = "";
                LTFileInfo fileInfo = new LTFileInfo();
                FileModel fileModel = ExtInfoParser.parserFileModel(jsonFile);
                fileInfo.setFilename(fileModel.getFileName());
                fileInfo.setFileContentType(fileModel.getContentType());
                fileInfo.setFileSize(fileModel.getFileSize());
                fileInfo.setRemoteFilePath(fileModel.getRemotePath());
                fileInfo.setStorageID(fileModel.getOwnerId());
                fileInfo.setStorageDomain(fileModel.getOwnerDomain());
                fileInfo.setEndpointName(fileModel.getEndpointName());
                fileInfo.setUpdateTime(this.sendTime);
                this.setFileInfo(fileInfo);
            }
        }
    }

    /**
     * Converts each map under key into a foo with Jackson's convertValue and hands the list to
     * setObject. A missing key or null value changes nothing; otherwise the key is removed first.
     * Example: two maps under msgTagUser become a two-element LTTagUser list stored in tagUsers.
     */
    public <T> void formatListData(String key, Class<T> foo) {
        if (this.extInfo != null && this.extInfo.containsKey(key)) {
            List<Map> list = (List<Map>) this.extInfo.get(key);
            if (list != null) {
                this.extInfo.remove(key);
                List<T> l = new ArrayList<>();
                for (Map map : list) {
                    T t = DataObjectMapper.getInstance().convertValue(map, foo);
                    l.add(t);
                }
                this.setObject(l);
            }
        }
    }

    public void formatLocationData() {
        if (this.extInfo != null
                && (this.extInfo.containsKey("address")
                || this.extInfo.containsKey("latitude")
                || this.extInfo.containsKey("longitude"))) {
            // Any of the three keys is enough, and missing values stay null. Any numeric value is
            // taken as a double.
            LTLocation location = LTLocation.builder()
                    .address((String) this.extInfo.get("address"))
                    .longitude(this.extInfo.get("longitude") == null ? null : ((Number) this.extInfo.get("longitude")).doubleValue())
                    .latitude(this.extInfo.get("latitude") == null ? null : ((Number) this.extInfo.get("latitude")).doubleValue())
                    .build();

            // The consumed keys go so extInfo keeps only entries not moved into location.
            this.extInfo.remove("address");
            this.extInfo.remove("latitude");
            this.extInfo.remove("longitude");
            this.setObject(location);
        }
    }

    /**
     * Parses extInfo, runs only the formatter matching msgType, and returns this for chaining.
     * msgType must be non-null, since a switch on a null enum throws NullPointerException. Other
     * types keep their parsed extInfo and msgContent untouched.
     */
    public LTReplyMessage formatObject() {
        formatExtInfoData();
        switch (this.msgType) {
            case TYPE_TEXT:
                this.formatTagUserData();
                break;

            case TYPE_LOCATION:
                this.formatLocationData();
                break;

            case TYPE_IMAGE:
            case TYPE_VIDEO:
            case TYPE_VOICE:
            case TYPE_CONTACT:
            case TYPE_DOCUMENT:
            case TYPE_MONITORING_SCREENSHOT:
                this.formatFileData();
                break;
        }
        return this;
    }

    /**
     * The typed fields and extInfo map go into SendOutInfo, whose output replaces extInfoString
     * and msgContent; the typed fields themselves are left as they are.
     */
    public LTReplyMessage formatString() {
        SendOutInfo sendOutInfo = SendOutInfo.builder()
                .msgType(this.msgType)
                .extInfoMap(this.extInfo)
                .elastic(this.elastic)
                .msgContent(this.msgContent)
                .location(this.location)
                .fileInfo(this.fileInfo)
                .thumbnailFileInfo(this.thumbnailFileInfo)
                .ltTagUsers(this.tagUsers)
                .build();

        sendOutInfo.Create();
        this.extInfoString = sendOutInfo.getExtInfo();
        this.msgContent = sendOutInfo.getMsgContent();
        return this;
    }

    public void formatTagUserData() {
        this.formatListData("msgTagUser", LTTagUser.class);
    }

    /**
     * Routes by runtime type: an ArrayList whose first element is an LTTagUser becomes tagUsers,
     * and an LTLocation becomes location. Anything else, including an empty list or a list of
     * another type, is ignored; only the first element is checked.
     */
    public <T> void setObject(T t) {
        if (t instanceof ArrayList) {
            // Tag user
            ArrayList<?> list = (ArrayList<?>) t;
            if (!list.isEmpty()) {
                Iterator<?> iterator = list.iterator();
                Object object = iterator.next();
                if (object instanceof LTTagUser) {
                    this.setTagUsers((List<LTTagUser>) t);
                }
            }
        } else if (t instanceof LTLocation) {
            this.setLocation((LTLocation) t);
        }
    }
}
