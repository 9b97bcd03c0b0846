/*
 * Holds one playable video's data as a MediaItem: the stream source, the identifier, metadata, ad
 * breaks, captions, container size and many loosely typed extras. Most members are plain getters
 * and setters. The derived ones read through the identifier, its instrumentation or the metadata,
 * and return null or empty values when those are missing. The item moves across components as a
 * Parcelable, so the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and the two must change together. Instrumentation updates never change the identifier in
 * place; they rebuild it through its builder and store the new one.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations.VideoAnnotationDetails;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.ClosedCaption;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Video Entity for SAPI Media Item Provider
 */

public class SapiMediaItem implements
        MediaItem<SapiBreak, SapiSource, SapiMediaItemIdentifier, SapiMediaItemDelegate,
                SapiMetaData, AdsDelegate> {
    /**
     * Shared converter that turns the two JsonObject fields back into objects from the JSON
     * strings written into the parcel.
     */
    private static final Gson GSON = new Gson();
    public static final String SAPI_CELLULAR_ONLY_KEY = "mobile wireless";

    /**
     * Empty item for callers that fill it through setters; getCopyWithIdentifierOnly starts from
     * this. Collection fields begin as empty containers from their initializers.
     */
    public SapiMediaItem() {
    }

    /**
     * A setter despite its name: it overloads the no-argument isDrmProtected getter and only
     * stores the flag.
     */
    public void isDrmProtected(boolean isDrmProtected) {
        this.isDrmProtected = isDrmProtected;
    }


    @Override
    public void addBreak(int index, SapiBreak aBreak) {
       // Inserts only when the list exists and the index lies in 0..size inclusive, where index
       // equal to size appends. Any other index, or a null list left by setBreaks(null), is
       // ignored without error. Example: with 2 breaks, index 2 appends and index 3 does nothing.
       if ((breaks != null) && (index >= 0) && (index <= breaks.size())) {
           breaks.add(index, aBreak);
       }
    }

    /**
     * Rebuilds an item from a Parcel. Reads must follow writeToParcel's order and types one for
     * one; a field added, moved or retyped on only one side shifts every later read. Field
     * initializers run before this body, so the lists and maps filled by readList and readMap are
     * already non-null. Fields that are not written (experienceBucket, isAudioOnly,
     * videoMetricClassificationComscore6, adsDelegate and the item delegate) keep their initial
     * values.
     */
    public SapiMediaItem(Parcel in) {
        source = in.readParcelable(SapiSource.class.getClassLoader());
        id = in.readString();
        type = in.readString();

        metaData = in.readParcelable(SapiMetaData.class.getClassLoader());
        // readList appends into the list the initializer created; segments, tags and the maps
        // below are filled the same way.
        in.readList(breaks, SapiBreak.class.getClassLoader());
        in.readMap(customInfo, Map.class.getClassLoader());
        sessionId = in.readString();
        statusCode = in.readString();
        statusMessage = in.readString();
        liveState = in.readString();
        isCastable = in.readByte() != 0;
        in.readList(segments, MarkerMetadata.class.getClassLoader());
        in.readMap(financeTickers, Map.class.getClassLoader());
        isrc = in.readString();
        mmActivityId = in.readString();
        lmsId = in.readString();
        midrollAdoptDur = in.readLong();
        rcMode = in.readString();
        cdn = in.readString();
        width = in.readInt();
        height = in.readInt();
        spaceId = in.readString();
        playlistId = in.readString();
        in.readList(tags, String.class.getClassLoader());
        sapiMediaItemIdentifier = in.readParcelable(SapiMediaItemIdentifier.class.getClassLoader());
        expirationTime = in.readLong();
        location = in.readParcelable(Location.class.getClassLoader());
        drmType = in.readString();
        isDrmProtected = in.readByte() != 0;
        experienceName = in.readString();
        experienceType = in.readString();
        isVertical = in.readByte() != 0;
        mimeType = in.readString();
        posterUrl = in.readString();
        aspectRatio = in.readFloat();
        // readArray yields Object[], so each element is cast into a typed ClosedCaption array. A
        // null or zero-length array leaves closedCaptions null, and getCaptions turns that into an
        // empty array.
        Object[] captions = in.readArray(ClosedCaption.class.getClassLoader());
        if (captions != null && captions.length > 0) {
            closedCaptions = new ClosedCaption[captions.length];
            for (int i = 0; i < captions.length; i++) {
                closedCaptions[i] = (ClosedCaption) captions[i];
            }
        }
        eventStart = in.readLong();
        eventEnd = in.readLong();
        in.readMap(customOptionsMap, Map.class.getClassLoader());

        // A leading byte of 1 means a JSON string follows. A 0 means the object was null and
        // nothing else was written for it, so the string may only be read after checking the flag.
        if (in.readByte() == 1) {
            playlistInstrumentation = GSON.fromJson(in.readString(),
                    JsonObject.class);
        }

        // Same flag-then-JSON layout as the playlist instrumentation, applied to vrm.
        if (in.readByte() == 1) {
            vrm = GSON.fromJson(in.readString(), JsonObject.class);
        }
        isWifiAllowed = in.readByte() != 0;
        in.readMap(networkHeaders, Map.class.getClassLoader());
        containerWidth = in.readInt();
        containerHeight = in.readInt();
        creativeAdId = in.readString();
        adId = in.readString();
        uplynkTs = in.readLong();
        adTagUri = in.readString();
        imaAdStatus = in.readString();
        reload = (in.readByte() != 0);
        // Either object may be null; writeParcelable and readParcelable carry a null through.
        videoAnnotationDetails = in.readParcelable(VideoAnnotationDetails.class.getClassLoader());
        bcData = in.readParcelable(BCData.class.getClassLoader());
    }

    private SapiSource source;
    private String id;
    private String type;
    private SapiMetaData metaData;
    /**
     * Ad breaks in list order. setBreaks replaces the list, while addBreak, addBreaks and
     * removeBreaks edit it in place.
     */
    private List<SapiBreak> breaks = new ArrayList<>();
    private Map<String, String> customInfo = new HashMap<>();
    private String sessionId; //@deprecated
    /**
     * Empty by default, so a new item is not reported as an error by isError.
     */
    private String statusCode = "";
    private String statusMessage; //@deprecated
    private String liveState; //@deprecated
    private boolean isCastable; //@deprecated
    private List<MarkerMetadata> segments = new ArrayList<>(); //@deprecated
    private Map<String, Double> financeTickers = new HashMap<>(); //@deprecated
    private String isrc; //@deprecated
    private String mmActivityId; //@deprecated
    private String lmsId; //@deprecated
    private long midrollAdoptDur; //@deprecated
    private String rcMode; //@deprecated
    private String cdn; //@deprecated
    private int width; //@deprecated
    private int height; //@deprecated
    private String spaceId; //@deprecated
    private String playlistId; //@deprecated
    private List<String> tags = new ArrayList<>();
    private SapiMediaItemIdentifier sapiMediaItemIdentifier;
    private long expirationTime; //@deprecated
    private Location location;
    private String drmType;//@deprecated
    private boolean isDrmProtected;
    /**
     * Created per instance and not parceled, so an unparceled item gets a new one.
     */
    private SapiMediaItemDelegate sapiMediaItemDelegate = new SapiMediaItemDelegate();
    /**
     * Default experience name used until setExperienceName runs; it is parceled along with the
     * type.
     */
    private String experienceName = "utility";
    private String experienceType = "";
    private boolean isVertical;
    /**
     * Defaults to "hls" until setMimeType changes it.
     */
    private String mimeType = "hls";
    private String posterUrl;
    private float aspectRatio;
    /**
     * Null when unset; read through getCaptions, which substitutes an empty array.
     */
    private ClosedCaption[] closedCaptions;
    private long eventStart;
    private long eventEnd;
    /**
     * Wi-Fi use is allowed unless setWifiAllowed(false) is called.
     */
    private boolean isWifiAllowed = true;
    private Map<String, String> customOptionsMap = new HashMap<>();
    /**
     * Kept as a JsonObject but parceled as its JSON text behind a presence byte.
     */
    private JsonObject playlistInstrumentation; //@deprecated
    private JsonObject vrm; //@deprecated
    /**
     * Not parceled, so it is back to empty after an unparcel.
     */
    private String experienceBucket = "";
    /**
     * Kept non-null: setNetworkHeaders replaces null with an empty map.
     */
    private Map<String, String> networkHeaders = new HashMap<>();
    private boolean isAudioOnly = false;
    private int containerWidth;
    private int containerHeight;
    private String videoMetricClassificationComscore6;
    private String creativeAdId;
    private String adId;
    private long uplynkTs;
    private String adTagUri;
    private String imaAdStatus;
    /**
     * Not parceled, so it is null after an unparcel until setAdsDelegate runs.
     */
    private AdsDelegate adsDelegate;
    private boolean reload;
    private VideoAnnotationDetails videoAnnotationDetails;
    /**
     * Optional Brightcove data; isBrightCoveStream checks it.
     */
    @Nullable
    private BCData bcData;

    /**
     * Guard for getAnnotationType: true only when the details exist and their type string is
     * non-empty.
     */
    public boolean checkVideoAnnotationNotNullAndHasAnnotationType() {
        return videoAnnotationDetails != null && !videoAnnotationDetails.getVideoAnnotationType().isEmpty();
    }

    /**
     * List of breaks for the video
     *
     * @return List of break objects.
     */
    @Override
    public List<SapiBreak> getBreaks() {
        // Returns the live list, not a copy, so changes made by the caller affect this item.
        return breaks;
    }

    @Override
    public String getType() {
        return type;
    }

    @Deprecated
    public void setType(String type) {
        this.type = type;
    }

    @Override
    @Deprecated
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    @Nullable
    public String getVideoTitle() {
       // Null metadata gives a null title instead of failing.
       SapiMetaData metaData = getMetaData();
        if (metaData == null) {
            return null;
        }
        return metaData.getTitle();
    }

    public String getThumbnailUrl() {
        if (metaData != null) {
            return metaData.getThumbnailUrl();
        }

        return null;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Deprecated
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    @Deprecated
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Deprecated
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getLiveState() {
        return liveState;
    }

    @Deprecated
    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public boolean getIsCastable() {
        return isCastable;
    }

    @Deprecated
    public void setIsCastable(boolean castable) {
        isCastable = castable;
    }

    public List<MarkerMetadata> getSegments() {
        return segments;
    }

    @Deprecated
    public void setSegments(List<MarkerMetadata> segments) {
        this.segments = segments;
    }

    public Map<String, Double> getFinanceTickers() {
        return financeTickers;
    }

    @Deprecated
    public void setFinanceTickers(Map<String, Double> financeTickers) {
        this.financeTickers = financeTickers;
    }

    public String getIsrc() {
        return isrc;
    }

    @Deprecated
    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public String getMmActivityId() {
        return mmActivityId;
    }

    @Deprecated
    public void setMmActivityId(String mmActivityId) {
        this.mmActivityId = mmActivityId;
    }

    public String getLmsId() {
        return lmsId;
    }

    @Deprecated
    public void setLmsId(String lmsId) {
        this.lmsId = lmsId;
    }

    public long getMidrollAdoptDur() {
        return midrollAdoptDur;
    }

    @Deprecated
    public void setMidrollAdoptDur(long midrollAdoptDur) {
        this.midrollAdoptDur = midrollAdoptDur;
    }

    public String getRcMode() {
        return rcMode;
    }

    @Deprecated
    public void setRcMode(String rcMode) {
        this.rcMode = rcMode;
    }

    public String getCdn() {
        return cdn;
    }


    @Deprecated
    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public int getWidth() {
        return width;
    }

    @Deprecated
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    @Deprecated
    public void setHeight(int height) {
        this.height = height;
    }

    public String getSpaceId() {
        return spaceId;
    }

    @Deprecated
    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    @Deprecated
    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public List<String> getTags() {
        return tags;
    }

    @Deprecated
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getDrmType() {
        return drmType;
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    @Deprecated
    public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public int getContainerHeight() {

        // Picks the first available source in order: an explicit container height, then a height
        // from the aspect ratio, then a vertical-video height, then the default screen-based
        // height. Zero means unset at each step. Example: containerHeight 0, aspectRatio 0 and
        // isVertical true returns the vertical-video height.
        if (containerHeight != 0) {
            return containerHeight;
        }

        if (getAspectRatio() != 0) {
            return ScreenDimensionUtils.getDeviceScreenHeightIfAspectRatioIsPresent(getAspectRatio());
        }

        if (isVertical) {
            return ScreenDimensionUtils.getDeviceScreenHeightWithAspectRatioForVerticalVideo();
        }

        return ScreenDimensionUtils.getDeviceScreenHeightWithAspectRatio();
    }

    @Override
    public int getContainerWidth() {

        // An explicit non-zero width wins; otherwise the device screen width is used, so zero
        // means unset rather than a real width.
        if (containerWidth != 0) {
            return containerWidth;
        }

        return ScreenDimensionUtils.getDeviceScreenWidth();
    }

    @Override
    public long getSourceExpirationTime() {
        return expirationTime;
    }

    @Override
    @Deprecated
    public void setSourceExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    @Nullable
    public String getExoMediaId() {
        // Chooses the first usable key in order: the channel id, the channel name, the first UUID
        // in the list, then the identifier id. Example: an empty channel id and channel name
        // "news" give "news" even when UUIDs exist. A null identifier gives null.
        SapiMediaItemIdentifier requestId = getMediaItemIdentifier();
        if (requestId == null) {
            return null;
        }
        if (!TextUtils.isEmpty(requestId.getChannelId())) {
            return requestId.getChannelId();
        }
        if (!TextUtils.isEmpty(requestId.getChannelName())) {
            return requestId.getChannelName();
        }
        if (requestId.getUuidList() != null && requestId.getUuidList().size() != 0) {
            return requestId.getUuidList().get(0);
        }
        return requestId.getId();
    }

    @Nullable
    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    @Nullable
    public String getExperienceType() {
        return experienceType;
    }

    public void setExperienceType(String experienceType) {
        this.experienceType = experienceType;
    }

    public boolean isVertical() {
        return isVertical;
    }

    @Deprecated
    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    @Override
    @Nullable
    public String getPosterUrl() {
        return posterUrl;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @NonNull
    public ClosedCaption[] getCaptions() {
        // Never returns null: a missing array becomes a new empty array, so callers can iterate
        // without a check.
        return closedCaptions == null ? new ClosedCaption[]{} : closedCaptions;
    }

    public long getEventStart() {
        return eventStart;
    }

    public long getEventEnd() {
        return eventEnd;
    }

    public Map<String, String> getCustomOptionsMap() {
        return customOptionsMap;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Deprecated
    public void setPlaylistInstrumentation(JsonObject playlistInstrumentation) {
        this.playlistInstrumentation = playlistInstrumentation;
    }

    @Deprecated
    public void setVrm(JsonObject vrm) {
        this.vrm = vrm;
    }

    @Nullable
    public String getVideoId() {
        // UUID-based items are keyed by the identifier id. Other items fall back to the source
        // streaming URL, or to null when there is no source.
        if (isFromUuid()) {
            return getMediaItemIdentifier().getId();
        } else {
            SapiSource source = getSource();
            if (source == null) {
                return null;
            }
            return source.getStreamingUrl();
        }
    }

    @Override
    public boolean is360() {
        // False when metadata is missing.
        return metaData != null && metaData.is360();
    }

    @Override
    public SapiMediaItemDelegate getMediaItemDelegate() {
        return sapiMediaItemDelegate;
    }

    public boolean isWifiAllowed() {
        return isWifiAllowed;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public long getUplynkTsMs() {
        return uplynkTs;
    }

    /**
     * Stores the value as given; it is parceled as a long.
     */
    public void setUplynkTsMs(long tsMs) {
        this.uplynkTs = tsMs;
    }

    @Override
    public String getAdTagUri() {
        return adTagUri;
    }

    public void setAdTagUri(String adTagUri) {
        this.adTagUri = adTagUri;
    }

    @Override
    public String getImaAdStatus() {
        return imaAdStatus;
    }

    public void setImaAdStatus(String imaAdStatus) {
        this.imaAdStatus = imaAdStatus;
    }

    @Override
    public void setReload(boolean reload) {
        this.reload = reload;
    }

    @Override
    public boolean isReload() {
        return reload;
    }

    public String getVideoMetricClassificationComscore6() {
        return videoMetricClassificationComscore6;
    }

    @Deprecated
    public void setAdsDelegate(AdsDelegate adsDelegate) {
        this.adsDelegate = adsDelegate;
    }

    public void setVideoMetricClassificationComscore6(String videoMetricClassificationComscore6) {
        this.videoMetricClassificationComscore6 = videoMetricClassificationComscore6;
    }

    public Map<String, String> getVideoSegmentTitlesMap() {
        SapiMetaData metaData = getMetaData();
        if (metaData != null) {
            return metaData.getVideoSegmentTitlesMap();
        }
        // A new empty map when metadata is missing, so writes to it are not kept.
        return new HashMap<>();
    }

    public Map<String, String> getCustomAnalytics() {
        SapiMediaItemInstrumentation instrumentation = getMediaItemInstrumentation();
        if (instrumentation == null) {
            // A new empty map when there is no instrumentation; writes to it are not kept.
            return new HashMap<>();
        }
        return instrumentation.getCustomAnalytics();
    }

    @Nullable
    public String getProviderId() {
        SapiMetaData metaData = getMetaData();
        if (metaData == null) {
            return null;
        }
        return metaData.getProviderId();
    }

    @Deprecated
    public void setRequestIdAndPaId(String requestId, String paId) {
        // Instrumentation is replaced, not changed in place. When none exists, a new one carries
        // only paId and requestId. Otherwise copy keeps the section, playlist UUID, room id,
        // request type and custom analytics and swaps in the two ids. In both cases the identifier
        // must be set, because setMediaItemInstrumentation rebuilds it.
        SapiMediaItemInstrumentation instrumentation = getMediaItemInstrumentation();
        if (instrumentation == null) {
            setMediaItemInstrumentation(new SapiMediaItemInstrumentation(
                    paId, null, null, requestId, null, null));
        } else {
            setMediaItemInstrumentation(instrumentation.copy(paId, instrumentation.getPlaylistSection(), instrumentation.getPlaylistUuid(), requestId,
                    instrumentation.getRoomId(), instrumentation.getVideoReqType(), instrumentation.getCustomAnalytics()));
        }
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCreativeAdId() {
        return creativeAdId;
    }

    @Override
    public Map<String, Object> getDebugInfo() {
        // LinkedHashMap keeps insertion order, so the debug entries list in the order they are put
        // below.
        Map<String, Object> debugInfo = new LinkedHashMap<>();
        // These default to empty strings when the identifier or source is missing, so those keys
        // are always present.
        String mediaItemIdentifierStr = "";
        String mediaItemBaseUrl = "";
        String sourceStreamingUrl = "";
        SapiMediaItemIdentifier identifier = getMediaItemIdentifier();
        if (identifier != null) {
            mediaItemIdentifierStr = getMediaItemIdentifier().getId();
            mediaItemBaseUrl = getMediaItemIdentifier().getBaseUrl();
        }
        SapiSource source = getSource();
        if (source != null) {
            sourceStreamingUrl = getSource().getStreamingUrl();
        }
        debugInfo.put("UUID", mediaItemIdentifierStr);
        debugInfo.put("LMS-ID", getLmsId());
        debugInfo.put("Title", getTitle());
        debugInfo.put("Type", getType());
        debugInfo.put("CDN", getCdn());
        debugInfo.put("DrmType", getDrmType());
        debugInfo.put("AspectRatio", getAspectRatio());
        debugInfo.put("LiveState", getLiveState());
        debugInfo.put("ExperienceName", getExperienceName());
        debugInfo.put("MimeType", getMimeType());
        debugInfo.put("RcMode", getRcMode());
        debugInfo.put("RequestId", getRequestId());
        debugInfo.put("SourceExpirationTime", getSourceExpirationTime());
        debugInfo.put("StreamingUrl", sourceStreamingUrl);
        debugInfo.put("BaseUrl", mediaItemBaseUrl);
        return debugInfo;
    }


    public String getPlayListBucket() {
        if (playlistInstrumentation != null) {
            // Reads one named attribute of the playlist JSON as a string and returns null only
            // when no playlist JSON is set. The position, context, seed and algo getters below
            // follow the same pattern, each with its own attribute.
            return playlistInstrumentation.get(RecomondedChannelInstrumentsFields.PLAYLIST_BUCKET.getAttributeName()).getAsString();
        } else return null;
    }

    public String getPlayListPosition() {
        if (playlistInstrumentation != null) {
            return playlistInstrumentation.get(RecomondedChannelInstrumentsFields.PLAYLIST_POSITION.getAttributeName()).getAsString();
        } else return null;
    }

    public String getPlayListContext() {
        if (playlistInstrumentation != null) {
            return playlistInstrumentation.get(RecomondedChannelInstrumentsFields.PLAYLIST_CONTEXT.getAttributeName()).getAsString();
        } else return null;
    }

    public String getPlayListSeed() {
        if (playlistInstrumentation != null) {
            return playlistInstrumentation.get(RecomondedChannelInstrumentsFields.PLAYLIST_SEED.getAttributeName()).getAsString();
        } else return null;
    }

    public String getPlayListAlgo() {
        if (playlistInstrumentation != null) {
            return playlistInstrumentation.get(RecomondedChannelInstrumentsFields.ALGO.getAttributeName()).getAsString();
        } else return null;
    }

    @Nullable
    public String getRequestId() {
        // Null when there is no identifier or it carries no instrumentation.
        SapiMediaItemInstrumentation instrumentation = getMediaItemInstrumentation();
        if (instrumentation == null) {
            return null;
        }
        return instrumentation.getRequestId();
    }

    @Deprecated
    public void setRequestId(String requestId) {
        // Keeps the current paId and replaces only the request id. Example: paId "p" and request
        // id "old", then setRequestId("new"), yields paId "p" and request id "new".
        SapiMediaItemInstrumentation instrumentation = getMediaItemInstrumentation();
        setRequestIdAndPaId(requestId, instrumentation == null ? null : instrumentation.getPaId());
    }

    @Nullable
    public String getPaId() {
        SapiMediaItemInstrumentation instrumentation = getMediaItemInstrumentation();
        if (instrumentation == null) {
            return null;
        }
        return instrumentation.getPaId();
    }

    @Deprecated
    public void setPaId(String paId) {
        SapiMediaItemInstrumentation instrumentation = getMediaItemInstrumentation();
        // Mirror of setRequestId: keeps the current request id and replaces only paId.
        setRequestIdAndPaId(instrumentation == null ? null : instrumentation.getRequestId(), paId);
    }

    @Nullable
    public String getYahooVideoUuid() {
        // Null without an identifier; otherwise the identifier id, which itself may be null.
        if (getMediaItemIdentifier() == null) {
            return null;
        }
        return getMediaItemIdentifier().getId();
    }

    public boolean isFromUuid() {
        // True only when an identifier exists and its id is non-null; getVideoId uses this to
        // choose between that id and the streaming URL.
        return getYahooVideoUuid() != null;
    }

    @Override
    public MediaItem getCopyWithIdentifierOnly() {
        // New item that carries only a rebuilt identifier, with every other field at its default.
        // The identifier must be non-null here, because toBuilder is called on it.
        SapiMediaItem copy = new SapiMediaItem();
        copy.setMediaItemIdentifier(this.getMediaItemIdentifier().toBuilder().build());
        return copy;
    }

    public void setBreaks(List<SapiBreak> breaks) {
        this.breaks = breaks;
    }

    @Override
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCaptions(ClosedCaption[] closedCaptions) {
        this.closedCaptions = closedCaptions;
    }

    public void setEventStart(long eventStart) {
        this.eventStart = eventStart;
    }

    public void setEventEnd(long eventEnd) {
        this.eventEnd = eventEnd;
    }

    public void setCustomOptionsMap(Map<String, String> customOptionsMap) {
        this.customOptionsMap = customOptionsMap;
    }

    public JsonObject getPlaylistInstrumentation() {
        return playlistInstrumentation;
    }

    public JsonObject getVrm() {
        return vrm;
    }

    @Override
    public boolean isDrmProtected() {
        return isDrmProtected;
    }

    public void setWifiAllowed(boolean wifiOnly) {
        isWifiAllowed = wifiOnly;
    }

    public String getExperienceBucket() {
        return experienceBucket;
    }

    public void setExperienceBucket(String experienceBucket) {
        this.experienceBucket = experienceBucket;
    }

    @NonNull
    public Map<String, String> getNetworkHeaders() {
        return networkHeaders;
    }

    public void setNetworkHeaders(@NonNull Map<String, String> networkHeaders) {
        // Null is replaced by an empty map so that getNetworkHeaders can keep its non-null
        // contract.
        if (networkHeaders == null) {
            this.networkHeaders = new HashMap<>();
        } else {
            this.networkHeaders = networkHeaders;
        }
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    @Override
    public void setContainerWidth(int width) {
        containerWidth = width;
    }

    @Override
    public void setContainerHeight(int height) {
        containerHeight = height;
    }

    public void setCreativeAdId(String creativeAdId) {
        this.creativeAdId = creativeAdId;
    }

    // A non-empty status code other than "100" marks an error response
    public boolean isError() {
        return !TextUtils.isEmpty(statusCode) && !"100".equals(statusCode);
    }

    public String getAnnotationType() {
        // Requires non-null details and fails otherwise; call
        // checkVideoAnnotationNotNullAndHasAnnotationType first.
        return getVideoAnnotationDetails().getVideoAnnotationType();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        // Zero flags: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout and must match the Parcel constructor field for
        // field.
        dest.writeParcelable(source, flags);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeParcelable(metaData, flags);
        dest.writeList(breaks);
        dest.writeMap(customInfo);
        dest.writeString(sessionId);
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(liveState);
        dest.writeByte((byte) (isCastable ? 1 : 0));
        dest.writeList(segments);
        dest.writeMap(financeTickers);
        dest.writeString(isrc);
        dest.writeString(mmActivityId);
        dest.writeString(lmsId);
        dest.writeLong(midrollAdoptDur);
        dest.writeString(rcMode);
        dest.writeString(cdn);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(spaceId);
        dest.writeString(playlistId);
        dest.writeList(tags);
        dest.writeParcelable(sapiMediaItemIdentifier, flags);
        dest.writeLong(expirationTime);
        dest.writeParcelable(location, flags);
        dest.writeString(drmType);
        dest.writeByte((byte) (isDrmProtected ? 1 : 0));
        dest.writeString(experienceName);
        dest.writeString(experienceType);
        dest.writeByte((byte) (isVertical ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeString(posterUrl);
        dest.writeFloat(aspectRatio);
        // The array may be null; the reader treats a null array and an empty one the same.
        dest.writeArray(closedCaptions);
        dest.writeLong(eventStart);
        dest.writeLong(eventEnd);
        dest.writeMap(customOptionsMap);

        // Presence byte first, then the JSON text, so the reader can skip the string when the
        // object was null.
        if (playlistInstrumentation != null) {
            dest.writeByte((byte) 1);
            dest.writeString(playlistInstrumentation.toString());
        } else {
            dest.writeByte((byte) 0);
        }

        if (vrm != null) {
            dest.writeByte((byte) 1);
            dest.writeString(vrm.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        // The remaining fields follow the JSON blocks; moving them before the blocks would break
        // reads of older layouts kept in step with the constructor.
        dest.writeByte((byte) (isWifiAllowed ? 1 : 0));
        dest.writeMap(networkHeaders);
        dest.writeInt(containerWidth);
        dest.writeInt(containerHeight);
        dest.writeString(creativeAdId);
        dest.writeString(adId);
        dest.writeLong(uplynkTs);
        dest.writeString(adTagUri);
        dest.writeString(imaAdStatus);
        dest.writeByte((byte) (reload ? 1 : 0));
        dest.writeParcelable(videoAnnotationDetails, flags);
        dest.writeParcelable(bcData, flags);
    }

    /**
     * Returns the annotation details for the video.
     *
     * @return VideoAnnotationDetails
     */
    @Nullable
    public VideoAnnotationDetails getVideoAnnotationDetails() {
        return this.videoAnnotationDetails;
    }

    /**
     * Sets the annotation details for the video.
     * @param videoAnnotationDetails VideoAnnotationDetails
     */
    public void setVideoAnnotationDetails(VideoAnnotationDetails videoAnnotationDetails) {
        this.videoAnnotationDetails = videoAnnotationDetails;
    }

    public void setBCData(BCData bcData) {
        this.bcData = bcData;
    }

    public BCData getBCData() {
        return this.bcData;
    }

    /**
     * Returns a Boolean value for if we are using a Brightcove stream.
     *
     * @return Boolean
     */
    public boolean isBrightCoveStream() {
        // True only when the data exists and its own validity check passes.
        return this.bcData != null && this.bcData.isValidBCStream();
    }

    @Override
    public SapiSource getSource() {
        return this.source;
    }

    @Override
    @Deprecated
    public void setSource(SapiSource source) {
        this.source = source;
    }

    @Override
    public SapiMediaItemIdentifier getMediaItemIdentifier() {
        return this.sapiMediaItemIdentifier;
    }

    @Override
    public void setMediaItemIdentifier(SapiMediaItemIdentifier mediaItemIdentifier) {
        // Replaces the whole identifier, including the instrumentation stored inside it.
        this.sapiMediaItemIdentifier = mediaItemIdentifier;
    }

    @Nullable
    public SapiMediaItemInstrumentation getMediaItemInstrumentation() {
        // Instrumentation lives inside the identifier, so there is none without an identifier.
        if (this.sapiMediaItemIdentifier != null) {
            return this.sapiMediaItemIdentifier.getMediaItemInstrumentation();
        }
        return null;
    }

    public void setMediaItemInstrumentation(SapiMediaItemInstrumentation mediaItemInstrumentation) {
        // Rebuilds the identifier with the new instrumentation and stores the result; an
        // identifier must already be set, because toBuilder is called on it.
        setMediaItemIdentifier(this.sapiMediaItemIdentifier
                .toBuilder()
                .mediaItemInstrumentation(mediaItemInstrumentation)
                .build());
    }

    @Override
    @Deprecated
    public void setMetaData(SapiMetaData metaData) {
        this.metaData = metaData;
    }

    @Nullable
    public List<String> getLabelList() {
        SapiMetaData metaData = getMetaData();
        if (metaData == null) {
            return null;
        }
        return metaData.getLabelList();
    }

    @Override
    public void addBreaks(List<SapiBreak> aBreaks) {
        // Appends in order and keeps duplicates.
        breaks.addAll(aBreaks);
    }

    @Override
    public void removeBreaks(List<SapiBreak> aBreaks) {

        // Null or empty input does nothing. Each entry removes only the first equal break, so a
        // break present twice in the list has to be passed twice to remove both.
        if ((aBreaks != null) && (!aBreaks.isEmpty())) {
            for (SapiBreak sapiBreak : aBreaks) {
                breaks.remove(sapiBreak);
            }
        }
    }

    @Override
    public SapiMetaData getMetaData() {
        return metaData;
    }

    @Override
    public AdsDelegate getAdsDelegate() {
        return adsDelegate;
    }

    /**
     * Required by the Parcelable contract: the platform calls createFromParcel to rebuild items
     * and newArray to size arrays of them.
     */
    public static final Parcelable.Creator<SapiMediaItem> CREATOR = new Parcelable.Creator<SapiMediaItem>() {
        @Override
        public SapiMediaItem createFromParcel(Parcel in) {
            return new SapiMediaItem(in);
        }

        @Override
        public SapiMediaItem[] newArray(int size) {
            return new SapiMediaItem[size];
        }
    };

    @Nullable
    public IMASapiBreakDelegate getSkyhighAdsDelegate() {
        // Returns the ads delegate only when it is an IMASapiBreakDelegate; any other delegate, or
        // none, gives null.
        if (getAdsDelegate() instanceof IMASapiBreakDelegate) {
            return (IMASapiBreakDelegate) getAdsDelegate();
        }
        return null;
    }
}
