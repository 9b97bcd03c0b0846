/*
 * Describes one storage request, built from an LTFileInfo by four static factories. Each factory
 * copies the remote path, filename, endpoint, owner ID and owner domain, assigns a new transaction
 * ID, derives the content type from the filename, and sets a numeric action type. Each returns
 * null when the file info is null. The server, action type and local file are transient and also
 * listed in JsonIgnoreProperties, so Gson and Jackson both leave them out. Gson writes the other
 * fields under their SerializedName keys.
 */
package com.syvatix.sdk.storage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.syvatix.sdk.utils.ExtUtil;
import com.syvatix.sdk.utils.Utils;

import java.io.File;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@ToString
@JsonIgnoreProperties({"storageServer", "actionType", "file"})
@SuperBuilder(toBuilder = true)
public class LTStorageAction {

    public static final int FAIL_LIMIT_COUNT = 1;

    private transient String storageServer;
    private transient int actionType = -1;
    private transient File file;

    @SerializedName("trans_id")             private String id;
    @SerializedName("file_name")            private String fileName;
    @SerializedName("remote_path")          private String remotePath;
    @SerializedName("content_type")         private String contentType;
    @SerializedName("owner_id")             private String ownerId;
    @SerializedName("owner_domain")         private String ownerDomain;
    @SerializedName("endpoint_name")        private String endpointName;
    // Builder.Default keeps 30 when a builder omits it; every factory here overrides it with
    // expireMin.
    @SerializedName("expire_minute")
    @Builder.Default
    private int expireMinute = 30;
    // No factory sets this, so actions built by them carry 0 even when a local file is attached.
    @SerializedName("file_size")
    @Builder.Default
    private Long fileSize = 0L;

    // Action type 5, with no local file attached.
    public static LTStorageAction createDeleteFileAction(LTFileInfo fileInfo, int expireMin) {
        if(fileInfo != null) {
            return LTStorageAction.builder()
                    .id(Utils.createTransId())
                    .remotePath(fileInfo.getRemoteFilePath())
                    .fileName(fileInfo.getFilename())
                    .expireMinute(expireMin)
                    .contentType(ExtUtil.getMimeType(fileInfo.getFilename()))
                    .actionType(5)
                    .endpointName(fileInfo.getEndpointName())
                    .ownerId(fileInfo.getStorageID())
                    .ownerDomain(fileInfo.getStorageDomain())
                    .build();
        }
        // Callers must check for null, since a missing file info yields no action.
        return null;
    }

    // Action type 4; targetFile is kept in the transient file field.
    public static LTStorageAction createDownloadFileAction(LTFileInfo fileInfo, File targetFile, int expireMin) {
        if(fileInfo != null) {
            return LTStorageAction.builder()
                    .id(Utils.createTransId())
                    .remotePath(fileInfo.getRemoteFilePath())
                    .fileName(fileInfo.getFilename())
                    .expireMinute(expireMin)
                    .contentType(ExtUtil.getMimeType(fileInfo.getFilename()))
                    .actionType(4)
                    .endpointName(fileInfo.getEndpointName())
                    .ownerId(fileInfo.getStorageID())
                    .ownerDomain(fileInfo.getStorageDomain())
                    .file(targetFile)
                    .build();
        }
        return null;
    }

    // Action type 2, with no local file attached.
    public static LTStorageAction createDownloadFileLinkAction(LTFileInfo fileInfo, int expireMin) {
        if(fileInfo != null) {
            return LTStorageAction.builder()
                    .id(Utils.createTransId())
                    .remotePath(fileInfo.getRemoteFilePath())
                    .fileName(fileInfo.getFilename())
                    .expireMinute(expireMin)
                    .contentType(ExtUtil.getMimeType(fileInfo.getFilename()))
                    .actionType(2)
                    .endpointName(fileInfo.getEndpointName())
                    .ownerId(fileInfo.getStorageID())
                    .ownerDomain(fileInfo.getStorageDomain())
                    .build();
        }
        return null;
    }

    // Action type 3; localFile is kept in the transient file field.
    public static LTStorageAction createUploadFileAction(LTFileInfo fileInfo, File localFile, int expireMin) {
        if(fileInfo != null) {
            return LTStorageAction.builder()
                    .id(Utils.createTransId())
                    .remotePath(fileInfo.getRemoteFilePath())
                    .fileName(fileInfo.getFilename())
                    .expireMinute(expireMin)
                    .contentType(ExtUtil.getMimeType(fileInfo.getFilename()))
                    .actionType(3)
                    .endpointName(fileInfo.getEndpointName())
                    .ownerId(fileInfo.getStorageID())
                    .ownerDomain(fileInfo.getStorageDomain())
                    .file(localFile)
                    .build();
        }
        return null;
    }
}
