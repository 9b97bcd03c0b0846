/*
 * Describes one playable stream as Gson reads it, with snake_case keys such as drm_type, rc_mode
 * and aspect_ratio. SapiMediaItemResponse reads only the first stream of an entry: it joins host
 * and path into the streaming URL and maps format to a content type. Absent numeric fields stay 0
 * and live stays false.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Stream {
    @SerializedName("format")
    public String format;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("cdn")
    public String cdn;
    @SerializedName("duration")
    public int duration;
    @SerializedName("host")
    public String host;
    @SerializedName("drm_type")
    public String drmType;
    @SerializedName("bitrate")
    public int bitrate;
    @SerializedName("live")
    public boolean live;
    @SerializedName("framerate")
    public int framerate;
    @SerializedName("path")
    public String path;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("rc_mode")
    public String rcmode;
    @SerializedName("aspect_ratio")
    public float aspectRatio;
}
