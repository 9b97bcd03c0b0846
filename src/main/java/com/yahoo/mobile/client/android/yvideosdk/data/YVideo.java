/*
 * Holds one video's metadata and carries it across Android Parcels. Builder setters fill a
 * private, mutable YVideo. build() then writes that object into a Parcel and reads it back through
 * the Parcel constructor, so each built video is a separate copy: its lists and ticker map are
 * rebuilt and its JSON objects are parsed again. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types, because Parcel data carries no
 * field names.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One video's metadata as the video endpoints return it (status, titles, stream, size, credits,
 * license and instrumentation), made with {@link #builder()}. The mime type (1 = HLS, 0 = MP4,
 * 3 = DASH) is set on the built video.
 */
public class YVideo implements Parcelable {
    private String id;
    private String statusCode;
    private String statusMessage;
    private String title;
    private String articleUrl;
    private String thumbnailUrl;
    private int duration;
    private String showName;
    private int eventType;
    private String liveState;
    private boolean isCastable;
    private String publishTime;
    private long midrollAdoptDur;
    private String description;
    private long viewCount;
    private long eventStart;
    private long eventEnd;
    private String providerName;
    private String providerId;
    private List<MarkerMetadata> segments;
    private List<String> featuredArtistList;
    private List<String> directorList;
    private List<String> mainArtistList;
    private List<String> labelList;
    private Map<String, Double> financeTickers;
    private String streamingUrl;
    private String cdn;
    private String rcMode;
    private int width;
    private int height;
    private String drmType;
    private float aspectRatio;
    private String isrc;
    private String mmActivityId;
    private String spaceId;
    private String lmsId;
    private boolean isDrmProtected;
    private boolean isLiveScrubbingAllowed;
    private JsonObject playlistInstrumentation;
    private JsonObject vrm;
    private String playlistId;
    private boolean wifiAllowed;
    private List<String> tags;
    private int mimeType;

    /**
     * Private, so instances come only from the Builder (the object it fills) and from the Parcel
     * constructor (used by build() and CREATOR).
     */
    private YVideo() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public int getDuration() {
        return duration;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    /**
     * The same video: the same id, or without ids the same stream URL.
     */
    public boolean isSameVideoAs(@Nullable YVideo other) {
        // A null other never matches, not even when this video has no id and no stream URL.
        if (other == null) {
            return false;
        }
        // If either side has an id, the ids alone decide. For example, ids "a" and null give false
        // even when both stream URLs are equal. Only when both ids are null are the stream URLs
        // compared.
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        // Two videos with neither an id nor a stream URL are not the same, because a null URL
        // never matches.
        return streamingUrl != null && streamingUrl.equals(other.streamingUrl);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The one value a built video can change, since the Builder has no mime type setter. It is
     * still written to and read from the Parcel, so a copy keeps it.
     */
    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Adding, removing or moving a field here
        // without the same change in the Parcel constructor shifts every later read onto the wrong
        // field.
        dest.writeString(id);
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(title);
        dest.writeString(articleUrl);
        dest.writeString(thumbnailUrl);
        dest.writeInt(duration);
        dest.writeString(showName);
        dest.writeInt(eventType);
        dest.writeString(liveState);
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats only 1 as true.
        dest.writeInt(isCastable ? 1 : 0);
        dest.writeString(publishTime);
        dest.writeLong(midrollAdoptDur);
        dest.writeString(description);
        dest.writeLong(viewCount);
        dest.writeLong(eventStart);
        dest.writeLong(eventEnd);
        dest.writeString(providerName);
        dest.writeString(providerId);
        // Each element is written through its own writeToParcel. The constructor rebuilds the list
        // with MarkerMetadata.CREATOR.
        dest.writeTypedList(segments);
        dest.writeStringList(featuredArtistList);
        dest.writeStringList(directorList);
        dest.writeStringList(mainArtistList);
        dest.writeStringList(labelList);
        // The map is written untyped, so the reader must pass a class loader that can load its
        // values. readTickers passes Double's loader.
        dest.writeMap(financeTickers);
        dest.writeString(streamingUrl);
        dest.writeString(cdn);
        dest.writeString(rcMode);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(drmType);
        dest.writeFloat(aspectRatio);
        dest.writeString(isrc);
        dest.writeString(mmActivityId);
        dest.writeString(spaceId);
        dest.writeString(lmsId);
        dest.writeInt(isDrmProtected ? 1 : 0);
        dest.writeInt(isLiveScrubbingAllowed ? 1 : 0);
        // Gson objects are not Parcelable, so they travel as their JSON text. A null object
        // becomes a null string, and readJson turns that back into null.
        dest.writeString(playlistInstrumentation == null ? null : playlistInstrumentation.toString());
        dest.writeString(vrm == null ? null : vrm.toString());
        dest.writeString(playlistId);
        dest.writeInt(wifiAllowed ? 1 : 0);
        dest.writeStringList(tags);
        // Written last. The constructor must read it last as well.
        dest.writeInt(mimeType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each read must match the
     * width of its write (int, long, float or string), or every later field is misread.
     */
    protected YVideo(Parcel in) {
        id = in.readString();
        statusCode = in.readString();
        statusMessage = in.readString();
        title = in.readString();
        articleUrl = in.readString();
        thumbnailUrl = in.readString();
        duration = in.readInt();
        showName = in.readString();
        eventType = in.readInt();
        liveState = in.readString();
        isCastable = in.readInt() == 1;
        publishTime = in.readString();
        midrollAdoptDur = in.readLong();
        description = in.readString();
        viewCount = in.readLong();
        eventStart = in.readLong();
        eventEnd = in.readLong();
        providerName = in.readString();
        providerId = in.readString();
        segments = in.createTypedArrayList(MarkerMetadata.CREATOR);
        featuredArtistList = in.createStringArrayList();
        directorList = in.createStringArrayList();
        mainArtistList = in.createStringArrayList();
        labelList = in.createStringArrayList();
        // Because readMap fills the map it is given, financeTickers is never null after this read.
        // A video built without tickers comes back with an empty map.
        financeTickers = readTickers(in);
        streamingUrl = in.readString();
        cdn = in.readString();
        rcMode = in.readString();
        width = in.readInt();
        height = in.readInt();
        drmType = in.readString();
        aspectRatio = in.readFloat();
        isrc = in.readString();
        mmActivityId = in.readString();
        spaceId = in.readString();
        lmsId = in.readString();
        isDrmProtected = in.readInt() == 1;
        isLiveScrubbingAllowed = in.readInt() == 1;
        playlistInstrumentation = readJson(in.readString());
        vrm = readJson(in.readString());
        playlistId = in.readString();
        wifiAllowed = in.readInt() == 1;
        tags = in.createStringArrayList();
        mimeType = in.readInt();
    }

    /**
     * Returns a new HashMap each time. Entries come from readMap, using Double's class loader for
     * the values.
     */
    private static Map<String, Double> readTickers(Parcel in) {
        HashMap<String, Double> tickers = new HashMap<>();
        in.readMap(tickers, Double.class.getClassLoader());
        return tickers;
    }

    @Nullable
    private static JsonObject readJson(@Nullable String json) {
        // The text came from a JsonObject's toString, so it parses back into an object and
        // getAsJsonObject succeeds. A null string skips parsing and gives null.
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Android uses this to rebuild a YVideo from a Parcel, for example when one is passed in a
     * Bundle or Intent.
     */
    public static final Creator<YVideo> CREATOR = new Creator<YVideo>() {
        @Override
        public YVideo createFromParcel(Parcel in) {
            return new YVideo(in);
        }

        @Override
        public YVideo[] newArray(int size) {
            return new YVideo[size];
        }
    };

    /** Each setter overwrites an earlier value and returns this, so calls can be chained. */
    public static final class Builder {
        /**
         * The one object every setter writes to. It is never returned directly; build() returns a
         * copy, so later setter calls and later build() calls do not change videos already built.
         */
        private final YVideo video = new YVideo();

        private Builder() {
        }

        public Builder id(String id) {
            video.id = id;
            return this;
        }

        public Builder statusCode(String statusCode) {
            video.statusCode = statusCode;
            return this;
        }

        public Builder statusMessage(String statusMessage) {
            video.statusMessage = statusMessage;
            return this;
        }

        public Builder title(String title) {
            video.title = title;
            return this;
        }

        public Builder articleUrl(String articleUrl) {
            video.articleUrl = articleUrl;
            return this;
        }

        public Builder thumbnailUrl(String thumbnailUrl) {
            video.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder duration(int duration) {
            video.duration = duration;
            return this;
        }

        public Builder showName(String showName) {
            video.showName = showName;
            return this;
        }

        public Builder eventType(int eventType) {
            video.eventType = eventType;
            return this;
        }

        public Builder liveState(String liveState) {
            video.liveState = liveState;
            return this;
        }

        public Builder isCastable(boolean isCastable) {
            video.isCastable = isCastable;
            return this;
        }

        public Builder publishTime(String publishTime) {
            video.publishTime = publishTime;
            return this;
        }

        public Builder midrollAdoptDur(long midrollAdoptDur) {
            video.midrollAdoptDur = midrollAdoptDur;
            return this;
        }

        public Builder description(String description) {
            video.description = description;
            return this;
        }

        public Builder viewCount(long viewCount) {
            video.viewCount = viewCount;
            return this;
        }

        public Builder eventStart(long eventStart) {
            video.eventStart = eventStart;
            return this;
        }

        public Builder eventEnd(long eventEnd) {
            video.eventEnd = eventEnd;
            return this;
        }

        public Builder providerName(String providerName) {
            video.providerName = providerName;
            return this;
        }

        public Builder providerId(String providerId) {
            video.providerId = providerId;
            return this;
        }

        public Builder segments(List<MarkerMetadata> segments) {
            video.segments = segments;
            return this;
        }

        public Builder featuredArtistList(List<String> featuredArtistList) {
            video.featuredArtistList = featuredArtistList;
            return this;
        }

        public Builder directorList(List<String> directorList) {
            video.directorList = directorList;
            return this;
        }

        public Builder mainArtistList(List<String> mainArtistList) {
            video.mainArtistList = mainArtistList;
            return this;
        }

        public Builder labelList(List<String> labelList) {
            video.labelList = labelList;
            return this;
        }

        public Builder financeTickers(Map<String, Double> financeTickers) {
            video.financeTickers = financeTickers;
            return this;
        }

        public Builder streamingUrl(String streamingUrl) {
            video.streamingUrl = streamingUrl;
            return this;
        }

        public Builder cdn(String cdn) {
            video.cdn = cdn;
            return this;
        }

        public Builder rcMode(String rcMode) {
            video.rcMode = rcMode;
            return this;
        }

        public Builder width(int width) {
            video.width = width;
            return this;
        }

        public Builder height(int height) {
            video.height = height;
            return this;
        }

        public Builder drmType(String drmType) {
            video.drmType = drmType;
            return this;
        }

        public Builder aspectRatio(float aspectRatio) {
            video.aspectRatio = aspectRatio;
            return this;
        }

        public Builder isrc(String isrc) {
            video.isrc = isrc;
            return this;
        }

        public Builder mmActivityId(String mmActivityId) {
            video.mmActivityId = mmActivityId;
            return this;
        }

        public Builder spaceId(String spaceId) {
            video.spaceId = spaceId;
            return this;
        }

        public Builder lmsId(String lmsId) {
            video.lmsId = lmsId;
            return this;
        }

        public Builder isDrmProtected(boolean isDrmProtected) {
            video.isDrmProtected = isDrmProtected;
            return this;
        }

        public Builder isLiveScrubbingAllowed(boolean isLiveScrubbingAllowed) {
            video.isLiveScrubbingAllowed = isLiveScrubbingAllowed;
            return this;
        }

        public Builder playlistInstrumentation(JsonObject playlistInstrumentation) {
            video.playlistInstrumentation = playlistInstrumentation;
            return this;
        }

        public Builder vrm(JsonObject vrm) {
            video.vrm = vrm;
            return this;
        }

        public Builder playlistId(String playlistId) {
            video.playlistId = playlistId;
            return this;
        }

        public Builder wifiAllowed(boolean wifiAllowed) {
            video.wifiAllowed = wifiAllowed;
            return this;
        }

        public Builder tags(List<String> tags) {
            video.tags = tags;
            return this;
        }

        /** A video holding the values set so far; the builder keeps no link to it. */
        public YVideo build() {
            // Obtains a Parcel from Android's pool. It must be returned with recycle(), which the
            // finally block does.
            Parcel parcel = Parcel.obtain();
            try {
                // Flags 0 means the write is not for a return value.
                video.writeToParcel(parcel, 0);
                // Moves the read position back to the start. Without this, reading would begin at
                // the end of the data just written.
                parcel.setDataPosition(0);
                // The Parcel constructor makes the copy. For example, a tags list passed to tags()
                // and changed after build() does not change the built video's tags.
                return new YVideo(parcel);
            } finally {
                // Runs even if writing or reading throws, so the pooled Parcel is always given
                // back.
                parcel.recycle();
            }
        }
    }
}
