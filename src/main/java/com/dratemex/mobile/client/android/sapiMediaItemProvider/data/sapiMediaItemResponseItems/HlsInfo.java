/*
 * Holds HLS segment data that Gson fills from JSON, matching each field by its SerializedName key,
 * not its Java name.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

public class HlsInfo {

    /**
     * An absent key leaves its field at 0 or null.
     */
    @SerializedName("last_segment_duration")
    public double lastSegmentDuration;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("mp4_url")
    public String mp4Url;
    @SerializedName("segment_duration")
    public int segmentDuration;
    @SerializedName("segments_count")
    public int segmentsCount;
    @SerializedName("start_index")
    public int startIndex;
    @SerializedName("ts_url")
    public String tsUrl;
}
