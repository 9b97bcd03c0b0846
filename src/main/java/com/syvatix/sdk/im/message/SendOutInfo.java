/*
 * Builds the outgoing payload for a channel message. A Lombok builder fills the fields, then
 * Create() does four things: it turns the file and thumbnail URIs into local File objects,
 * supplies default upload descriptors (LTFileInfo) when none were given, and derives msgContent
 * and extInfo from the message type. Create must run after building and before reading msgContent,
 * extInfo, file, thumbnailFile or msgTagUser, because it sets them. File-type messages describe
 * their upload as a query-style string. Other types put their extras into a map that Gson
 * serializes to JSON with HTML escaping disabled.
 */
package com.syvatix.sdk.im.message;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.ExtUtil;
import com.syvatix.sdk.utils.LTLog;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * toBuilder copies every field, including descriptors an earlier Create already filled, so calling
 * Create again on a copy keeps those descriptors instead of rebuilding them.
 */
@SuperBuilder(toBuilder = true)
class SendOutInfo {

    @Getter
    private final String TAG = "SendOutInfo";
    /**
     * Remote folder prefix; the channel ID is appended with no separator, e.g. chID "c9" gives
     * "/Juiker/Channel/File/c9".
     */
    @Getter
    private final String IMAGE_REMOTE = "/Juiker/Channel/File/";
    @Getter
    private final String THUMBNAIL_REMOTE = "/Juiker/Channel/Thumbnail/";

    @Getter
    private String transID, chID;
    private LTChannelType chType;
    private LTMessageType msgType;
    @Getter
    private String msgCategory, parentMsgID, groupID;
    @Getter
    private String storageID, storageDomain, endpointName;
    private Uri fileUri, thumbnailUri;
    private LTLocation location;
    @Getter
    private Map<String, Object> extInfoMap;
    private Map<String, Object> elastic;
    @Getter
    private List<LTTagUser> ltTagUsers;
    private LTReplyMessage replyMessage;
    @Getter
    private LTFileInfo fileInfo, thumbnailFileInfo;
    /**
     * Read only through isNeedUpload and isNeedUploadFile.
     */
    private boolean needUpload;
    @Getter
    private Long attribute;
    @Getter
    private File file, thumbnailFile;
    /**
     * msgContent and extInfo are both builder inputs and Create outputs: types that compute
     * nothing keep the values supplied to the builder.
     */
    @Getter
    private String msgContent, extInfo, displayFilename, msgTagUser, fileActionID, thumbnailActionID;

    public Uri getFileUri() {
        return fileUri;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public SendOutInfo Create() {
        // The URI path is used directly as a local filesystem path.
        this.file = null != fileUri ? new File(fileUri.getPath()) : null;
        this.thumbnailFile = null != thumbnailUri ? new File(thumbnailUri.getPath()) : null;
        // A caller-supplied fileInfo takes precedence; defaults are built only when it is absent.
        if (null == this.fileInfo) {
            this.fileInfo = new LTFileInfo();
            // Stored name is transID plus the local file's extension, e.g. transID "t1" with
            // "photo.jpg" gives "t1.jpg".
            this.fileInfo.setFilename(null != this.file ? this.transID + "." + ExtUtil.getExtension(this.file.getName()) : null);
            this.fileInfo.setRemoteFilePath(null != this.chID ? IMAGE_REMOTE + chID : null);
            // Each ternary passes the field through unchanged, so a null stays null.
            this.fileInfo.setStorageID(null != this.storageID ? this.storageID : null);
            this.fileInfo.setStorageDomain(null != this.storageDomain ? this.storageDomain : null);
            this.fileInfo.setEndpointName(null != this.endpointName ? this.endpointName : null);
        }
        if (null == this.thumbnailFileInfo) {
            this.thumbnailFileInfo = new LTFileInfo();
            this.thumbnailFileInfo.setFilename(null != this.thumbnailFile ? this.transID + "." + ExtUtil.getExtension(this.thumbnailFile.getName()) : null);
            this.thumbnailFileInfo.setRemoteFilePath(null != this.chID ? THUMBNAIL_REMOTE + chID : null);
            this.thumbnailFileInfo.setStorageID(null != this.storageID ? this.storageID : null);
            this.thumbnailFileInfo.setStorageDomain(null != this.storageDomain ? this.storageDomain : null);
            this.thumbnailFileInfo.setEndpointName(null != this.endpointName ? this.endpointName : null);
        }
        // Must follow the descriptor setup, because both builders read fileInfo or
        // thumbnailFileInfo; createExtInfo also sets msgTagUser for text messages.
        this.msgContent = createMsgContent();
        this.extInfo = createExtInfo();
        return this;
    }

    private String createExtInfo() {
        // A supplied extInfoMap is modified in place, not copied.
        Map<String, Object> map = null != this.extInfoMap ? this.extInfoMap : new HashMap<String, Object>();
        // msgType must be non-null, since switching on a null enum throws NullPointerException.
        switch (this.msgType) {
            case TYPE_TEXT:
                map = getTagUserMap(map);
                break;
            case TYPE_STICKER:
                map = getBaseStickerMap(map);
                break;
            case TYPE_IMAGE:
            case TYPE_VIDEO:
            case TYPE_MONITORING_SCREENSHOT:
                // {"image":"file_name=c1.jpg&remote_path=/Juiker/Channel/Thumbnail/&content_type=image/jpeg"}
                map.put("image", createThumbnailParam());
                break;
            case TYPE_CONTACT:
                // Contacts add the thumbnail descriptor only when a thumbnail file exists, unlike
                // the image-like types above.
                if (null != thumbnailFile) {
                    map.put("image", createThumbnailParam());
                }
                break;
            case TYPE_LOCATION:
                map = getBaseLocationMap(map);
                break;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // An empty map keeps the builder's extInfo, e.g. a voice message with no extInfoMap.
        return map.isEmpty() ? extInfo : gson.toJson(map);
    }

    private String createMsgContent() {
        String result = "";
        switch (this.msgType) {
            case TYPE_ELASTIC:
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // A null or empty elastic map yields null content rather than an empty string.
                result = null != elastic && !elastic.isEmpty() ? gson.toJson(elastic) : null;
                break;
            case TYPE_IMAGE:
            case TYPE_VIDEO:
            case TYPE_VOICE:
            case TYPE_CONTACT:
            case TYPE_DOCUMENT:
            case TYPE_COMPANY_TEXT:
            case TYPE_MONITORING_SCREENSHOT:
                // file_name=...&remote_path=...&content_type=...[&owner_id=...][&owner_domain=...][&endpoint_name=...][&file_size=...]
                long fileSize = getFileSize();
                // With filename "t1.jpg", remote path "/Juiker/Channel/File/c9" and no storage
                // fields, this gives
                // "file_name=t1.jpg&remote_path=/Juiker/Channel/File/c9&content_type=" plus the
                // MIME type for the name. The owner, domain and endpoint parts appear only when
                // non-empty, and file_size only when it is non-zero.
                result = "file_name=" + fileInfo.getFilename() + "&remote_path=" + fileInfo.getRemoteFilePath() + "&content_type=" + ExtUtil.getMimeType(fileInfo.getFilename()) + (StringsKt.isNullOrEmpty(fileInfo.getStorageID()) ? "" : ("&owner_id=" + fileInfo.getStorageID())) + (StringsKt.isNullOrEmpty(fileInfo.getStorageDomain()) ? "" : "&owner_domain=" + fileInfo.getStorageDomain()) + (StringsKt.isNullOrEmpty(fileInfo.getEndpointName()) ? "" : "&endpoint_name=" + fileInfo.getEndpointName()) + (fileSize != 0 ? "&file_size=" + fileSize : "");
                break;
            default:
                // Text and other types send the builder's msgContent as is.
                result = msgContent;
                break;
        }
        return result;
    }

    /**
     * Same format as the file descriptor in createMsgContent, built from thumbnailFileInfo and the
     * thumbnail size.
     */
    private String createThumbnailParam() {
        long fileSize = getThumbnailFileSize();
        String param = "file_name=" + thumbnailFileInfo.getFilename() + "&remote_path=" + thumbnailFileInfo.getRemoteFilePath() + "&content_type=" + ExtUtil.getMimeType(thumbnailFileInfo.getFilename()) + (StringsKt.isNullOrEmpty(thumbnailFileInfo.getStorageID()) ? "" : ("&owner_id=" + thumbnailFileInfo.getStorageID())) + (StringsKt.isNullOrEmpty(thumbnailFileInfo.getStorageDomain()) ? "" : "&owner_domain=" + thumbnailFileInfo.getStorageDomain()) + (StringsKt.isNullOrEmpty(thumbnailFileInfo.getEndpointName()) ? "" : "&endpoint_name=" + thumbnailFileInfo.getEndpointName()) + (fileSize != 0 ? "&file_size=" + fileSize : "");
        return param;
    }

    private Map<String, Object> getBaseStickerMap(Map<String, Object> map) {
        if (null == map) {
            map = new HashMap<String, Object>();
        }
        // Brand and domain come from the credentials singleton and overwrite any same-named keys
        // already in the map.
        LTCredentialManager credsMgr = LTCredentialManager.INSTANCE;
        map.put("brandID", credsMgr.getCredentials().getBrandID());
        map.put("domain", credsMgr.getCredentials().getContextDomain());
        return map;
    }

    private Map<String, Object> getBaseLocationMap(Map<String, Object> map) {
        if (null == map) {
            map = new HashMap<String, Object>();
        }
        // Without a location nothing is added, so extInfo may fall back to the builder value.
        if (null != location) {
            map.put("address", location.getAddress());
            map.put("latitude", location.getLatitude());
            map.put("longitude", location.getLongitude());
        }
        return map;
    }

    private Map<String, Object> getTagUserMap(Map<String, Object> map) {
        // An empty or null tag list leaves both the map and the builder's msgTagUser untouched.
        if (null != ltTagUsers && !ltTagUsers.isEmpty()) {
            map.put("msgTagUser", ltTagUsers);
            // Joins user IDs with commas, e.g. users "a", "b", "c" give "a,b,c".
            msgTagUser = new String();
            for (int i = 0; i < ltTagUsers.size(); i++) {
                msgTagUser += ltTagUsers.get(i).userID;
                if (i != ltTagUsers.size() - 1) {
                    msgTagUser += ",";
                }
            }
        }
        return map;
    }

    /**
     * An existing local file's length wins; otherwise the size recorded in fileInfo is used; 0
     * means unknown and drops file_size from the descriptor.
     */
    private long getFileSize() {
        if (null != file && file.exists()) {
            return file.length();
        } else if (null != fileInfo) {
            return fileInfo.getFileSize();
        }
        return 0;
    }

    private long getThumbnailFileSize() {
        if (null != thumbnailFile && thumbnailFile.exists()) {
            return thumbnailFile.length();
        } else if (null != thumbnailFileInfo) {
            return thumbnailFileInfo.getFileSize();
        }
        return 0;
    }

    public Long getFileTotalSize() {
        long totalSize = getFileSize() + getThumbnailFileSize();
        // Sum of file and thumbnail sizes, e.g. 1200 + 300 gives 1500; null when both are 0.
        return totalSize == 0 ? null : Long.valueOf(totalSize);
    }

    public String getChID() {
        return chID;
    }

    public LTChannelType getChType() {
        return chType;
    }

    public LTReplyMessage getReplyMessage() {
        return replyMessage;
    }

    /**
     * Returns "" for every type other than voice and video, and whenever reading the metadata
     * fails.
     */
    private String getDisplayDuration() {
        String durationStr = "";
        try {
            switch (this.msgType) {
                case TYPE_VOICE:
                case TYPE_VIDEO:
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // Uses the local file when it exists, otherwise the original URI; a null file
                    // throws, and the generic catch turns that into "".
                    if (file.exists()) {
                        mmr.setDataSource(LTSDK.INSTANCE.getContext(), Uri.fromFile(file));
                    } else {
                        mmr.setDataSource(LTSDK.INSTANCE.getContext(), this.fileUri);
                    }
                    // A missing duration makes parseLong throw, which is caught below.
                    long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mmr.release();
                    // Milliseconds become whole seconds for formatting, e.g. 95000 ms gives 95 s,
                    // shown as "01:35".
                    durationStr = DateUtils.formatElapsedTime(duration / 1000);
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LTLog.e(TAG, "getDisplayDuration IllegalArgumentException " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LTLog.e(TAG, "getDisplayDuration " + e.toString());
        }
        return durationStr;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public boolean isNeedUploadFile() {
        // True only for file message types with needUpload set; a null type gives false.
        return (this.getMsgType() != null && this.getMsgType().isFileMessage()) && this.needUpload;
    }

    public LTMessageType getMsgType() {
        return msgType;
    }

    public LTLocation getLocation() {
        return location;
    }

    public Map<String, Object> getElastic() {
        return elastic;
    }

    public String getTransID() {
        return transID;
    }

    public String getStorageID() {
        return storageID;
    }

    public String getStorageDomain() {
        return storageDomain;
    }

    public String getEndpointName() {
        return endpointName;
    }

    public LTFileInfo getFileInfo() {
        return fileInfo;
    }

    public LTFileInfo getThumbnailFileInfo() {
        return thumbnailFileInfo;
    }

    public void setFileActionID(String fileActionID) {
        this.fileActionID = fileActionID;
    }

    public void setThumbnailActionID(String thumbnailActionID) {
        this.thumbnailActionID = thumbnailActionID;
    }

    public File getThumbnailFile() {
        return thumbnailFile;
    }
}
