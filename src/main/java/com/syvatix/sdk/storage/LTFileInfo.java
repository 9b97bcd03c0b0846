/*
 * Holds the details of a remotely stored file and can fill them in from a profile image ID.
 * formatProfileImageID first reads the ID as JSON into FileData and splits its profile path at the
 * last slash into a directory and a file name. If that reading throws an IOException, including
 * the one raised for a path without a slash, it falls back to an underscore-separated ID.
 * formatFileDataForProfile builds the FileData shape that the JSON branch reads.
 */
package com.syvatix.sdk.storage;

import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.ExtUtil;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class LTFileInfo {
    private String filename;
    private String remoteFilePath;
    private String fileContentType;
    private long fileSize;
    private String storageDomain;
    private String storageID;
    private String endpointName;
    private long updateTime;

    /**
     * True only when both the filename and the remote path are non-empty; the other fields are not
     * checked.
     */
    public boolean isExist() {
        return !StringsKt.isNullOrEmpty(filename) && !StringsKt.isNullOrEmpty(remoteFilePath);
    }

    /**
     * Changes this object in place and returns it for chaining; a null or empty imageID leaves
     * every field untouched. profileID and updateTime are used only by the underscore fallback.
     */
    public LTFileInfo formatProfileImageID(String imageID, String profileID, long updateTime) {
        if (StringsKt.isNullOrEmpty(imageID)) {
            return this;
        }
        try {
            // check image_id is JSON format
            FileData fileData = DataObjectMapper.getInstance().readValue(imageID, FileData.class);
            String fullFilePath = fileData.profilePath;
            // Throwing here sends a slashless or missing path into the same fallback as input that
            // is not JSON.
            if (fullFilePath == null || fullFilePath.lastIndexOf("/") < 0) {
                throw new IOException("profile path has no directory part");
            }
            // Example: "/Acme/Channel/Profile/c1/p1" gives remote path "/Acme/Channel/Profile/c1"
            // and filename "p1"; "/p1" gives an empty remote path.
            int index = fullFilePath.lastIndexOf("/");
            String filePath = fullFilePath.substring(0, index);
            String filename = fullFilePath.substring(index + 1);

            setRemoteFilePath(filePath);
            setStorageID(fileData.ownerID);
            setStorageDomain(fileData.ownerDomain);
            setFilename(filename);
            setFileContentType(ExtUtil.getMimeType(filename));
            setUpdateTime(fileData.updateTime);
        } catch (IOException e) {
            // not JSON: fall back to the underscore-separated ID (ownerID_ownerDomain_...)
            if (imageID.contains("_")) {
                String[] imgStr = imageID.split("_");
                // At least three parts are needed, so "u1_dom_123" sets owner "u1" and domain
                // "dom" while its third part goes unused. With fewer parts the object stays
                // unchanged.
                if (imgStr.length > 2) {
                    setRemoteFilePath("/Acme/Channel/Profile/" + profileID);
                    setStorageID(imgStr[0]);
                    setStorageDomain(imgStr[1]);
                    // The filename always ends in ".jpg", so getMimeType receives that extension.
                    setFilename(profileID + ".jpg");
                    setFileContentType(ExtUtil.getMimeType(getFilename()));
                    setUpdateTime(updateTime);
                }
            }
        }

        return this;
    }

    /**
     * Builds a path ending in channelId/profileId, so the JSON branch later yields the channel
     * directory as the remote path and profileId as the filename; ownerVHost is stored as the
     * owner domain.
     */
    public static LTFileInfo.FileData formatFileDataForProfile(String ownerID, String ownerVHost, String channelId,
                                                               String profileId, long updateTime) {
        final String filePath = "/Acme/Channel/Profile/" + channelId + "/" + profileId;
        LTFileInfo.FileData fileData = new LTFileInfo.FileData();

        fileData.setOwnerID(ownerID);
        fileData.setOwnerDomain(ownerVHost);
        fileData.setProfilePath(filePath);
        fileData.setUpdateTime(updateTime);
        return fileData;
    }

    /**
     * Lombok adds accessors, but formatProfileImageID reads these package-private fields directly.
     */
    @Data
    public static class FileData {
        String ownerDomain;
        String ownerID;
        String profilePath;
        long updateTime;
    }

}
