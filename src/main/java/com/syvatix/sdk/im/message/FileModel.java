/*
 * Holds the file attachment fields decoded from extInfo, with Lombok's @Data generating accessors,
 * equals and hashCode, and Gson names matching the parser's snake_case keys.
 */
package com.syvatix.sdk.im.message;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
class FileModel {
    @SerializedName(value = "file_name")
    private String fileName;
    @SerializedName(value = "remote_path")
    private String remotePath;
    @SerializedName(value = "owner_domain")
    private String ownerDomain;
    @SerializedName(value = "owner_id")
    private String ownerId;
    @SerializedName(value = "content_type")
    private String contentType;
    /**
     * As a primitive, an absent size reads as 0, the same value the parser gives a malformed size.
     */
    @SerializedName(value = "file_size")
    private long fileSize;
    @SerializedName(value = "endpoint_name")
    private String endpointName;
}
