/*
 * Holds a parsed video metadata response and turns it into YVideo objects for the player. The
 * nested classes mirror the JSON tree through @SerializedName keys: query, then results, then an
 * array of media objects, each with status, meta, streams, metrics and license. No code here
 * assigns query; its value comes from whatever fills the annotated fields, such as Gson
 * deserialization. getVideosList walks the media objects, copies their fields into a
 * YVideo.Builder, then sets the mime type on the built video from the first stream's format.
 * getTitle, getDescription and getInstrumentString read single values from the same tree.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.data.MarkerMetadata;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep only the query tree; every method reads it and none of them changes it.
 */
public class VideoResponse {

    /**
     * Log tag for the JSON conversion and marker color parsing errors below.
     */
    private static final String TAG = "VideoResponse";

    /**
     * Stream format value that getVideosList maps to mime type 1 (HLS); "mp4" and "mpd" are
     * compared inline there.
     */
    private static final String M3U8_PLAYLIST = "m3u8_playlist";

    /**
     * Compared with each allowed_connection_types entry in getVideosList.
     */
    public static final String SAPI_CELLULAR_ONLY_KEY = "mobile wireless";

    @SerializedName("query")
    Query query;

    /**
     * Has no fields, so a beacon object keeps none of its JSON keys.
     */
    public static class Beacon {

    }

    /**
     * Has no fields, so a ywa object keeps none of its JSON keys.
     */
    public static class Ywa {
    }

    /**
     * getVideosList reads only isrc, mmActivityId and pspid from this; pspid is passed to the
     * builder as the space id.
     */
    public static class Metrics {

        @SerializedName("isrc")
        String isrc;

        @SerializedName("beacons")
        Beacon[] beaconses;

        @SerializedName("ywa")
        Ywa[] ywas;

        @SerializedName("plidl")
        String plidl;

        @SerializedName("comscore6")
        String comscore6;

        @SerializedName("comscore_cm5")
        String comscoreCm5;

        @SerializedName("mmActivityId")
        String mmActivityId;

        @SerializedName("pspid")
        String pspid;

        @SerializedName("mediametrie")
        String mediametrie;
    }

    public static class StreamAlternativeProtocols {
        @SerializedName("protocol")
        public String protocol;

        @SerializedName("server")
        public String server;

        @SerializedName("parameters")
        public List<AlternativeProtocolsParameter> parameters;
    }

    public static class AlternativeProtocolsParameter {
        @SerializedName("key")
        public String key;

        @SerializedName("value")
        public String value;
    }


    /**
     * Each credit field is one comma-separated string; getVideosList turns all four into lists
     * through optStringList.
     */
    public static class Credits {
        @SerializedName("featured_artists")
        String featuredArtists;

        @SerializedName("director")
        String director;

        @SerializedName("label")
        String label;

        @SerializedName("main_artists")
        String mainArtists;
    }

    public static class HlsInfo {
        @SerializedName("ts_url")
        public String tsUrl;

        @SerializedName("mp4_url")
        public String mp4Url;

        @SerializedName("mime_type")
        public String mimeType;

        /**
         * segment_duration is read as an int, while last_segment_duration below is read as a
         * double.
         */
        @SerializedName("segment_duration")
        public int segmentDuration;

        @SerializedName("segments_count")
        public int segmentsCount;

        @SerializedName("start_index")
        public int startIndex;

        @SerializedName("last_segment_duration")
        public double lastSegmentDuration;
    }

    /**
     * getVideosList reads only streams[0], never later entries; its host and path form the
     * streaming URL, and its format picks the mime type.
     */
    public static class Stream {

        @SerializedName("mime_type")
        public String mimeType;

        @SerializedName("host")
        public String host;

        @SerializedName("live")
        public boolean live;

        @SerializedName("is_primary")
        public boolean isPrimary;

        @SerializedName("cdn")
        public String cdn;

        @SerializedName("format")
        public String format;

        @SerializedName("bitrate")
        public int bitrate;

        @SerializedName("avgbitrate")
        public int averageBitrate;

        @SerializedName("duration")
        public int duration;

        /**
         * Appended to host with no separator, so host "a/" with path "b.m3u8" gives "a/b.m3u8".
         */
        @SerializedName("path")
        public String path;

        @SerializedName("channels")
        public int channels;

        @SerializedName("framerate")
        public int framerate;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("default")
        public boolean isDefault;

        /**
         * A null value is passed to the builder as "none".
         */
        @SerializedName("rc_mode")
        public String rcmode;

        @SerializedName("hls_info")
        public HlsInfo hlsInfo;

        @SerializedName("drm_type")
        public String drmType;

        @SerializedName("aspect_ratio")
        public float aspectRatio;
    }

    public static class StreamProfile {

        @SerializedName("mime_type")
        String mimeType;

        @SerializedName("host")
        String host;

        @SerializedName("live")
        boolean live;

        @SerializedName("is_primary")
        boolean isPrimary;

        @SerializedName("cdn")
        String cdn;

        @SerializedName("format")
        String format;

        @SerializedName("bitrate")
        int bitrate;

        @SerializedName("avgbitrate")
        int averageBitrate;

        @SerializedName("duration")
        int duration;

        @SerializedName("path")
        String path;

        @SerializedName("channels")
        int channels;

        @SerializedName("framerate")
        int framerate;

        @SerializedName("width")
        int width;

        @SerializedName("height")
        int height;

        @SerializedName("drm_type")
        public String drmType;
    }

    /**
     * A code of "100", or a missing status, lets getVideosList read the full entry; any other code
     * yields a video holding only id, code and message.
     */
    public static class Status {
        @SerializedName("code")
        String code;

        @SerializedName("msg")
        String msg;
    }

    public static class TB {
        @SerializedName("vmapTag")
        String vmapTag;
    }

    public static class VideoMarkers {
        @SerializedName("markers")
        public Marker[] markers;
    }

    public static class Marker {
        @SerializedName("start_time")
        public long startTime;

        @SerializedName("expand_action_label")
        public String expandActionLabel;

        /**
         * Parsed with Color.parseColor; an empty or unparsable value reaches MarkerMetadata as
         * Integer.MIN_VALUE.
         */
        @SerializedName("color")
        public String color;
    }

    public static class Provider {
        @SerializedName("logourl")
        String logourl;

        @SerializedName("name")
        String name;

        @SerializedName("url")
        String url;

        @SerializedName("publisher_id")
        String publisherId;

        @SerializedName("provider_id")
        String providerId;

        @SerializedName("provider_video_id")
        String providerVideoId;
    }

    public static class ClosedCaption {

        @SerializedName("url")
        public String url;

        @SerializedName("lang")
        public String lang;

        @SerializedName("content_type")
        public String contentType;
    }

    public static class Adrules {
        @SerializedName("adResponse")
        String adResponse;

        /**
         * Kept as raw Gson JSON; getJSONResultFromJsonResult can convert such an object to an
         * org.json JSONObject.
         */
        @SerializedName("result")
        JsonObject result;
    }

    public static class Yvap {
        @SerializedName("adBreaks")
        String adBreaks;

        @SerializedName("adRules")
        Adrules adrules;
    }

    public static class License {

        @SerializedName("account_id")
        String accountId;

        @SerializedName("title")
        String title;

        @SerializedName("salesforce_id")
        String salesforceId;

        @SerializedName("is_drm")
        boolean isDrm;

        @SerializedName("account_name")
        String accountName;

        /**
         * The JSON key is allow_liveseek; getVideosList passes it to the builder as
         * isLiveScrubbingAllowed.
         */
        @SerializedName("allow_liveseek")
        boolean liveScrubbingAllowed;

        @SerializedName("originating_property")
        String originatingProperty;

    }

    public static class Image {

        @SerializedName("url")
        String url;

        @SerializedName("count")
        int count;

        @SerializedName("start_index")
        int startIndex;
    }

    public static class Visualseek {

        @SerializedName("frequency")
        int frequency;

        @SerializedName("height")
        int height;

        @SerializedName("width")
        int width;

        @SerializedName("images")
        Image[] images;
    }

    public static class ThumbnailDimensions {

        @SerializedName("width")
        int width;

        @SerializedName("height")
        int height;
    }

    public static class Meta {
        @SerializedName("view_count")
        long viewCount;

        @SerializedName("title")
        String title;

        @SerializedName("show_name")
        String showName;

        @SerializedName("thumbnail")
        String thumbnail;

        @SerializedName("live_state")
        String liveState;

        @SerializedName("attribution")
        String attribution;

        /**
         * Passed to the builder as the event end.
         */
        @SerializedName("event_stop")
        long eventStop;

        /**
         * getVideosList loops over these, but a match only ends the loop and sets nothing on the
         * builder.
         */
        @SerializedName("allowed_connection_types")
        List<String> allowedConnectionTypes;

        @SerializedName("embed_rights")
        boolean embedRights;

        @SerializedName("description")
        String description;

        @SerializedName("url")
        String url;

        @SerializedName("provider")
        Provider provider;

        @SerializedName("age_gate")
        String ageGate;

        @SerializedName("event_start")
        long eventStart;

        @SerializedName("create_date")
        String createDate;

        @SerializedName("genre")
        String genre;

        @SerializedName("duration")
        int duration;

        @SerializedName("thumbnail_dimensions")
        ThumbnailDimensions thumbnailDimensions;

        /**
         * getThumbnailUrl prefers the entry whose tag equals the maximum screen width, and falls
         * back to thumbnail when this is null or empty.
         */
        @SerializedName("resized_thumbnails")
        ThumbnailDetailsResponse[] resizedThumbnails;

        @SerializedName("publish_time")
        String publishTime;

        @SerializedName("provisioning_source")
        String provisioningSource;

        @SerializedName("castable")
        boolean castable;

        /**
         * Passed to the builder through midrollAdoptDur.
         */
        @SerializedName("midroll_adpod_dur")
        long midrollAdpodDur;

        @SerializedName("video_markers")
        VideoMarkers videoMarkers;

        @SerializedName("credits")
        Credits credits;

        /**
         * Handed to the builder as the same map, only when non-null.
         */
        @SerializedName("finance_ticker")
        Map<String, Double> financeTicker;
    }

    public static class MediaObj {

        @SerializedName("id")
        String id;

        @SerializedName("status")
        Status status;

        @SerializedName("yvap")
        Yvap yvap;

        @SerializedName("meta")
        Meta meta;

        @SerializedName("visualseek")
        Visualseek visualseek;

        @SerializedName("metrics")
        Metrics metrics;

        @SerializedName("vpaTraceDigest")
        String vpaTraceDigest;

        @SerializedName("closedcaptions")
        ClosedCaption[] closedCaptions;

        @SerializedName("license")
        License license;

        @SerializedName("streams")
        Stream[] streams;

        @SerializedName("streamProfiles")
        StreamProfile[] streamProfiles;

        @SerializedName("streamAlternativeProtocols")
        StreamAlternativeProtocols streamAlternativeProtocols;

        @SerializedName("tb")
        TB tb;
    }

    public static class Results {

        @SerializedName("colo")
        String colo;

        @SerializedName("mediaObj")
        MediaObj[] mediaObj;

        /**
         * Kept as raw JSON; getInstrumentString returns its serialized text.
         */
        @SerializedName("instrument")
        JsonObject instrument;
    }

    public static class Query {

        @SerializedName("results")
        Results results;
    }

    /**
     * id is a position in the mediaObj array, not a media id. It must be in range and the array
     * must be non-null, since only query, results, the element and its meta are null-checked.
     */
    public String getTitle(int id) {
        if (query != null) {
            Results results = query.results;
            if (results != null) {
                MediaObj mediaObj = results.mediaObj[id];
                if (mediaObj != null) {
                    Meta meta = mediaObj.meta;
                    if (meta != null) {
                        return meta.title;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTitle, returning meta.description; id has the same index preconditions.
     */
    public String getDescription(int id) {
        if (query != null) {
            Results results = query.results;
            if (results != null) {
                MediaObj mediaObj = results.mediaObj[id];
                if (mediaObj != null) {
                    Meta meta = mediaObj.meta;
                    if (meta != null) {
                        return meta.description;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Convert a com.google.gson.JsonObject to an org.json.JSONObject.
     */
    @VisibleForTesting
    JSONObject getJSONResultFromJsonResult(JsonObject jsonResult) {
        // Stays null when conversion fails, so callers get null for both invalid and null input.
        JSONObject result = null;
        try {
            // A null jsonResult makes toString throw NullPointerException, which the second catch
            // logs and turns into a null result.
            result = new JSONObject(jsonResult.toString());
        } catch (JSONException e) {
            TinyLoggerBase.Companion.logE(TAG, "Failed to conver Ad Json object to JSON Object", e);
        } catch (NullPointerException e) {
            TinyLoggerBase.Companion.logE(TAG, "Input Json is null", e);
        }
        return result;
    }

    /**
     * meta must be non-null. The first resized thumbnail is the default. With two or more entries
     * and a non-null first URL, an entry whose tag equals the maximum screen width replaces it: a
     * width of 1080 matches tag "1080". If the first URL is null, the search is skipped and null
     * is returned. With no resized entries, meta.thumbnail is used.
     */
    private String getThumbnailUrl(Meta meta) {
        String url = null;

        ThumbnailDetailsResponse[] thumbnails = meta.resizedThumbnails;
        if (thumbnails != null && thumbnails.length > 0) {
            url = thumbnails[0].mUrl;
            if (url != null && thumbnails.length > 1) {
                // The width is compared as a decimal string because thumbnail tags are strings;
                // the comparison ignores case.
                String maxScreenWidth = String.valueOf(ScreenDimensionUtils.getMaxScreenWidth());

                for (ThumbnailDetailsResponse t : meta.resizedThumbnails) {
                    if (maxScreenWidth.equalsIgnoreCase(t.mTag)) {
                        url = t.mUrl;
                        break;
                    }
                }
            }
        } else {
            url = meta.thumbnail;
        }
        return url;
    }

    @VisibleForTesting
    static List<String> optStringList(String listString) {
        if (listString != null) {
            return Arrays.asList(listString.split(","));
        } else {
            return null;
        }
    }

    public String getInstrumentString() {
        if (query != null) {
            Results results = query.results;
            if (results != null) {
                JsonElement instrument = results.instrument;
                if (instrument != null) {
                    return instrument.toString();
                }
            }
        }
        return null;
    }

    /**
     * Reached through the YVideoSdk singleton, so it depends on global SDK state rather than on
     * this response.
     */
    private FeatureManager getFeatureManager() {
        return getYVideoSdk().getFeatureManager();
    }

    private YVideoSdk getYVideoSdk() {
        return YVideoSdk.getInstance();
    }

    /**
     * Returns an empty list for null markers, never null; otherwise one MarkerMetadata per marker,
     * in array order, with start time, color and label.
     */
    private List<MarkerMetadata> parseMarkerMetadata(Marker[] markers) {
        final List<MarkerMetadata> metadataList = new ArrayList<>();
        if (markers != null) {
            for (Marker marker : markers) {
                // Integer.MIN_VALUE marks "no color" when the string is empty or fails to parse.
                int color = Integer.MIN_VALUE;
                String colorString = marker.color;
                if (!TextUtils.isEmpty(colorString)) {
                    try {
                        color = Color.parseColor(colorString);
                    } catch (IllegalArgumentException e) {
                        TinyLoggerBase.Companion.logE(TAG, "Failed to parse color", e);
                    }
                }

                metadataList.add(new MarkerMetadata(marker.startTime, color, marker.expandActionLabel));
            }
        }
        return metadataList;
    }

    /**
     * True only when the tree down to a non-empty mediaObj array is present; null elements inside
     * the array still pass.
     */
    boolean isValidResponse() {
        return query != null && query.results != null && query.results.mediaObj != null && query.results.mediaObj.length != 0;
    }

    /**
     * Returns a new list on every call, empty rather than null when the response is invalid. Media
     * objects and videos keep the same order.
     */
    public List<YVideo> getVideosList() {

        List<YVideo> list = new ArrayList<>();

        if (!isValidResponse()) {
            return list;
        }

        for (MediaObj mediaObj : query.results.mediaObj) {

            // Null array entries are skipped, so the result can be shorter than mediaObj.
            if (mediaObj == null) {
                continue;
            }

            // A fresh builder per media object keeps fields from one video out of the next.
            YVideo.Builder builder = YVideo.builder();

            builder.id(mediaObj.id);

            //If status code &status message present
            if (mediaObj.status != null) {
                builder.statusMessage(mediaObj.status.msg);
                builder.statusCode(mediaObj.status.code);
                //any status other than "100" yields a video carrying only the status
                if (!"100".equals(mediaObj.status.code)) {
                    list.add(builder.build());
                    continue;
                }
            }

            // Only this branch adds the full video, so an entry with code "100" or no status but a
            // null meta adds nothing to the list.
            if (mediaObj.meta != null) {
                builder.title(mediaObj.meta.title);
                builder.articleUrl(mediaObj.meta.url);
                builder.thumbnailUrl(getThumbnailUrl(mediaObj.meta));
                builder.duration(mediaObj.meta.duration);
                builder.showName(mediaObj.meta.showName);
                // event type: 0 = VOD, 1 = live
                builder.eventType(0);
                builder.liveState(mediaObj.meta.liveState);
                builder.isCastable(mediaObj.meta.castable);
                builder.publishTime(mediaObj.meta.publishTime);
                builder.midrollAdoptDur(mediaObj.meta.midrollAdpodDur);
                builder.description(mediaObj.meta.description);
                builder.viewCount(mediaObj.meta.viewCount);
                builder.eventStart(mediaObj.meta.eventStart);
                builder.eventEnd(mediaObj.meta.eventStop);

                if (mediaObj.meta.provider != null) {
                    builder.providerName(mediaObj.meta.provider.name);
                    builder.providerId(mediaObj.meta.provider.providerId);
                }
                if (mediaObj.meta.videoMarkers != null) {
                    // Markers become the video's segments; a videoMarkers object with null markers
                    // yields an empty list.
                    builder.segments(parseMarkerMetadata(mediaObj.meta.videoMarkers.markers));
                }
                if (mediaObj.meta.credits != null) {
                    // optStringList returns null for absent credit fields, so those lists are
                    // passed to the builder as null.
                    builder.featuredArtistList(optStringList(mediaObj.meta.credits.featuredArtists));
                    builder.directorList(optStringList(mediaObj.meta.credits.director));
                    builder.mainArtistList(optStringList(mediaObj.meta.credits.mainArtists));
                    builder.labelList(optStringList(mediaObj.meta.credits.label));
                }
                if (mediaObj.meta.financeTicker != null) {
                    builder.financeTickers(mediaObj.meta.financeTicker);
                }
                if (mediaObj.meta.allowedConnectionTypes != null) {
                    for (String allowedConnectionType : mediaObj
                            .meta.allowedConnectionTypes) {
                        if (SAPI_CELLULAR_ONLY_KEY.equals(allowedConnectionType)) {
                            break;
                        }
                    }
                }

                // Stream fields are copied only when the first entry exists and is non-null;
                // otherwise the builder keeps its own defaults for them.
                if (mediaObj.streams != null && mediaObj.streams.length > 0 && mediaObj.streams
                        [0] != null) {
                    builder.streamingUrl(mediaObj.streams[0].host + mediaObj.streams[0].path);
                    builder.cdn(mediaObj.streams[0].cdn);
                    // live=true gives event type 1, matching the 0 = VOD, 1 = live rule above.
                    builder.eventType(mediaObj.streams[0].live ? 1 :
                            0);
                    builder.rcMode(mediaObj.streams[0].rcmode == null ?
                            "none" : mediaObj.streams[0].rcmode);
                    builder.width(mediaObj.streams[0].width);
                    builder.height(mediaObj.streams[0].height);
                    builder.drmType(mediaObj.streams[0].drmType);
                    builder.aspectRatio(mediaObj.streams[0].aspectRatio);
                }
                // Metric fields are copied only when metrics is present, and pspid becomes the
                // space id.
                if (mediaObj.metrics != null) {
                    builder.isrc(mediaObj.metrics.isrc);
                    builder.mmActivityId(mediaObj.metrics.mmActivityId);
                    builder.spaceId(mediaObj.metrics.pspid);
                }
                // salesforce_id is passed as the LMS id, together with the DRM and live-seek
                // flags.
                if (mediaObj.license != null) {
                    builder.lmsId(mediaObj.license.salesforceId);
                    builder.isDrmProtected(mediaObj.license.isDrm);
                    builder.isLiveScrubbingAllowed(mediaObj.license.liveScrubbingAllowed);
                }
                // The video is built before the mime type is known, so the mime type is set on the
                // built object and not through the builder.
                YVideo video = builder.build();
                // mime type: 1 = HLS, 0 = MP4, 3 = DASH
                if (mediaObj.streams != null && mediaObj.streams.length > 0 && mediaObj.streams[0] != null) {
                    // Only streams[0] decides the mime type; a missing format or one other than
                    // the three known strings leaves the mime type as the builder set it.
                    if (M3U8_PLAYLIST.equals(mediaObj.streams[0].format)) {
                        video.setMimeType(1);
                    } else if ("mp4".equals(mediaObj.streams[0].format)) {
                        video.setMimeType(0);
                    } else if ("mpd".equals(mediaObj.streams[0].format)) {
                        video.setMimeType(3);
                    }
                }
                // Reached only for entries with non-null meta that passed the status check.
                list.add(video);
            }

        }

        // Holds status-only videos and full videos together; callers tell them apart by the status
        // code.
        return list;
    }

}
