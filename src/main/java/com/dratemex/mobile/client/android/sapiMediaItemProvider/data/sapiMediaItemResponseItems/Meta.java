/*
 * Holds descriptive fields of a media item as Gson reads them, nesting Credits, Provider and video
 * marker data. Numeric and boolean fields default to zero or false when a key is absent. Lists,
 * maps and arrays default to null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.ThumbnailDetailsResponse;

import java.util.List;
import java.util.Map;

@InternalApi
public class Meta {

    @SerializedName("video_markers")
    VideoMarkers videoMarkers;

    @SerializedName("credits")
    Credits credits;

    @SerializedName("publish_time")
    String publishTime;

    /**
     * event_start and event_stop are read as raw longs, with no unit conversion applied here.
     */
    @SerializedName("event_start")
    long eventStart;

    @SerializedName("event_stop")
    long eventStop;

    @SerializedName("allowed_connection_types")
    List<String> allowedConnectionTypes;

    @SerializedName("castable")
    boolean castable;

    @SerializedName("live_state")
    String liveState;

    @SerializedName("live_label")
    String liveLabel;

    @SerializedName("video_types")
    List<String> videoTypes;

    @SerializedName("midroll_adpod_dur")
    long midrollAdpodDur;

    @SerializedName("show_name")
    String showName;

    @SerializedName("view_count")
    long viewCount;

    /**
     * Each key maps to a Double, so a non-numeric JSON value makes Gson parsing fail.
     */
    @SerializedName("finance_ticker")
    Map<String,Double> financeTicker;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("genre")
    String genre;

    @SerializedName("provider")
    Provider provider;

    @SerializedName("url")
    String url;

    @SerializedName("thumbnail")
    String thumbnail;

    /**
     * duration is an int, unlike the long time and count fields above.
     */
    @SerializedName("duration")
    int duration;

    @SerializedName("resized_thumbnails")
    ThumbnailDetailsResponse[] resizedThumbnails;
}
