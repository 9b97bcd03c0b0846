/*
 * Holds a list of storage link results, each with a status, a link, and an id read from the JSON
 * key "trans_id".
 */
package com.syvatix.sdk.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class StorageLinkResponse {
    List<StorageLinkResult> data;

    @Data
    public class StorageLinkResult {
        @SerializedName("trans_id")
        String id;
        String status;
        String link;
    }
}
