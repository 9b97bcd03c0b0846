/*
 * Describes one stream variant that Gson fills from JSON by each field's SerializedName key; the
 * key avgbitrate feeds averageBitrate, so the two names differ.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

public class StreamProfile {
    /**
     * All fields but drmType are package-private, so only drmType is readable from outside this
     * package.
     */
    @SerializedName("avgbitrate")
    int averageBitrate;
    @SerializedName("bitrate")
    int bitrate;
    @SerializedName("cdn")
    String cdn;
    @SerializedName("channels")
    int channels;
    @SerializedName("duration")
    int duration;
    @SerializedName("format")
    String format;
    @SerializedName("framerate")
    int framerate;
    @SerializedName("height")
    int height;
    @SerializedName("host")
    String host;
    @SerializedName("is_primary")
    boolean isPrimary;
    @SerializedName("live")
    boolean live;
    @SerializedName("mime_type")
    String mimeType;
    @SerializedName("path")
    String path;
    @SerializedName("width")
    int width;
    @SerializedName("drm_type")
    public String drmType;
}
