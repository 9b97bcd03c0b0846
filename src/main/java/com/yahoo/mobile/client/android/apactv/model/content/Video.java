/*
 * Models a video item that can be built three ways: from a feed JSON object, from a Parcel, or
 * from a Builder, and each way fills a different set of fields. The JSON constructor reads play
 * and live state, counts, a list of Stream entries, an "aspect" size string, a link fallback,
 * channel info and ratings, then defaults the content type. writeToParcel and the Parcel
 * constructor must stay in the same field order. Once setVideoMeta attaches a YVideo, duration,
 * width and height come from it instead of the stored values.
 */
package com.yahoo.mobile.client.android.apactv.model.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.AppendedData;
import com.yahoo.mobile.client.android.ratingview.model.RatingState;
import com.yahoo.mobile.client.android.ratingview.model.RatingStateKt;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video extends ContentBase {
    private String TAG = "Video";
    private String playContext;
    private String liveState;
    private long duration;
    private int viewCount;

    private int width = 0;
    private int height = 0;

    private boolean isSubmit = false;
    /**
     * These two timestamps and isSubmit are only set through their setters and carried through the
     * Parcel; the Builder path and equals ignore them.
     */
    private long startElapsedTimeMili = 0;
    private long startSystemTimeMili = 0;

    private AppendedData.Channel appendedChannelInfo;
    private RatingState ratingState;

    private static final String TAG_EPISODES_EP = "yentities:episodes-ep";

    private List<Stream> streams;
    private YVideo yVideo;

    /**
     * Fields come from optional keys, so a missing key yields an empty string or 0 rather than an
     * exception.
     */
    public Video(JSONObject json) throws JSONException {
        super(json);

        playContext = json.optString("play_context");
        liveState = json.optString("live_state");
        viewCount = json.optInt("view_count");
        duration = json.optLong("duration", 0);

        streams = new ArrayList<>();
        JSONArray streamsJson = json.optJSONArray("streams");
        if (streamsJson != null) {
            for (int i = 0; i < streamsJson.length(); i++) {
                try {
                    // Stream requires "url" and "tag"; if either is missing the JSONException is
                    // caught below, logged, and only that stream is dropped.
                    final Stream stream = new Stream(streamsJson.getJSONObject(i));

                    streams.add(stream);

                    // Set the duration if it's unknown.
                    if (duration <= 0) {
                        // The check repeats for every stream, so the first stream with a positive
                        // duration fills it in. For example, with no top-level duration and
                        // streams of 0 and 120, duration ends as 120.
                        duration = Stream.durationOf(stream);
                    }
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        }

        String sizeStr = json.optString("aspect", "");
        Log.d(TAG, "aspect = " + sizeStr);
        // "16x9" gives width 16 and height 9. A missing aspect splits "" into one element, so
        // width and height keep their 0 defaults.
        String[] size = sizeStr.split("x");
        if (size != null && size.length >= 2) {
            width = Integer.parseInt(size[0]);
            height = Integer.parseInt(size[1]);
        }

        if (StringUtils.isEmpty(link)) {
            // link is inherited from the base class; the "url" key is used only when the base
            // parse left it empty.
            link = json.optString("url");
        }

        // The channel is parsed from the whole video object, and its id keys the rating state
        // parsed just below; ratingState stays null without "ratings_info".
        appendedChannelInfo = new AppendedData.Channel(json);
        JSONObject ratingsInfo = json.optJSONObject("ratings_info");
        if (ratingsInfo != null) {
            ratingState = RatingStateKt.parseRatingsInfo(ratingsInfo, appendedChannelInfo.getId(), "");
        }

        if (TextUtils.isEmpty(type)) {
            // Content with no type from the base parse is treated as TYPE_CAVIDEO.
            type = TYPE_CAVIDEO;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added there must
     * be added here at the same position. The channel travels as its JSON string and is reparsed;
     * a parse failure is logged and leaves the channel null.
     */
    protected Video(Parcel in) {
        super(in);
        playContext = in.readString();
        liveState = in.readString();
        duration = in.readLong();
        viewCount = in.readInt();
        yVideo = in.readParcelable(YVideo.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        streams = in.createTypedArrayList(Stream.CREATOR);
        isSubmit = in.readByte() != 0;
        startElapsedTimeMili = in.readLong();
        startSystemTimeMili = in.readLong();
        ratingState = in.readParcelable(RatingState.class.getClassLoader());
        String channelStr = in.readString();
        if (channelStr != null) {
            try {
                appendedChannelInfo = new AppendedData.Channel(new JSONObject(channelStr));
            } catch (JSONException e) {
                Log.i(TAG, e.toString());
            }
        }
    }

    /**
     * Only the Builder's fields are copied, so playContext, yVideo, isSubmit and the timestamps
     * keep their defaults, streams is null unless the builder set it, and type is not defaulted as
     * in the JSON path.
     */
    protected Video(final Video.Builder builder) {
        super(builder);
        liveState = Builder.getLiveState2(builder);
        duration = Builder.getDuration2(builder);
        viewCount = Builder.getViewCount2(builder);
        width = Builder.getWidth2(builder);
        height = Builder.getHeight2(builder);
        streams = Builder.getStreams2(builder);
        appendedChannelInfo = Builder.getAppendedChannelInfo2(builder);
        ratingState = Builder.getRatingState2(builder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(playContext);
        dest.writeString(liveState);
        dest.writeLong(duration);
        dest.writeInt(viewCount);
        dest.writeParcelable(yVideo, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeTypedList(streams);
        dest.writeByte((byte) (isSubmit ? 1 : 0));
        dest.writeLong(startElapsedTimeMili);
        dest.writeLong(startSystemTimeMili);
        dest.writeParcelable(ratingState, flags);
        // A null channel is written as a null string, which the Parcel constructor checks before
        // parsing.
        dest.writeString(appendedChannelInfo == null ? null : appendedChannelInfo.toString());
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getPlayContext() {
        return playContext;
    }

    public int getLiveState() {
        // A null state is matched as "", so it falls to LIVE_STATE_NONE. "scheduled" and "pre"
        // both count as upcoming, while "live-upcoming", "replay" and "disconnect" also return
        // NONE.
        switch (liveState == null ? "" : liveState) {
            case TYPE_LIVE:
                return LIVE_STATE_LIVE;
            case TYPE_LIVE_SCHEDULED:
            case TYPE_LIVE_PRE:
                return LIVE_STATE_UPCOMING;
        }
        return LIVE_STATE_NONE;
    }

    public String getLiveStateString() {
        return liveState;
    }

    public long getDuration() {
        // Attached player metadata takes precedence; getWidth and getHeight follow the same rule.
        return yVideo == null ? duration : yVideo.getDuration();
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * The list holds at most one entry, the channel's string form. Builder.tags parses such
     * strings back, keeping only those whose "appended_type" is "type_appended_channel".
     */
    public List<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();

        if (appendedChannelInfo != null) {
            tags.add(appendedChannelInfo.toString());
        }

        return tags;
    }

    public int getWidth() {
        return yVideo == null ? width : yVideo.getWidth();
    }

    public int getHeight() {
        return yVideo == null ? height : yVideo.getHeight();
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public YVideo getVideoMeta() {
        return yVideo;
    }

    public void setVideoMeta(final YVideo yVideo) {
        this.yVideo = yVideo;
    }

    /**
     * Video is a real-time video.
     * @return whether the video is live or not.
     */
    public boolean isLive() {
        // Only the exact state "live" makes this true.
        return getLiveState() == Video.LIVE_STATE_LIVE;
    }

    /**
     * One playable rendition of the video, read from an entry of the "streams" array.
     */
    public static class Stream extends JsonModel {
        public static final Parcelable.Creator<Stream> CREATOR = new Parcelable.Creator<Stream>() {
            @Override
            public Stream createFromParcel(Parcel in) {
                return new Stream(in);
            }

            @Override
            public Stream[] newArray(int size) {
                return new Stream[size];
            }
        };

        private String mimeType;
        private String url;
        private long duration;
        private int width;
        private int height;
        private String tag;

        /**
         * "url" and "tag" are required and throw when absent; the other fields fall back to an
         * empty string or 0.
         */
        public Stream(JSONObject json) throws JSONException {
            super(json);

            url = json.getString("url");
            mimeType = json.optString("mime_type");
            duration = json.optLong("duration");
            width = json.optInt("width");
            height = json.optInt("height");
            tag = json.getString("tag");
        }

        /**
         * Reads the same field order that writeToParcel below writes.
         */
        protected Stream(Parcel in) {
            super(in);
            mimeType = in.readString();
            url = in.readString();
            duration = in.readLong();
            width = in.readInt();
            height = in.readInt();
            tag = in.readString();
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getUrl() {
            return url;
        }

        public long getDuration() {
            return duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            // Writes the same keys the JSON constructor reads, so the output can be parsed back
            // into a Stream; a JSONException yields an empty string.
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("mime_type", mimeType);
                json.put("duration", duration);
                json.put("width", width);
                json.put("height", height);
                json.put("tag", tag);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mimeType);
            dest.writeString(url);
            dest.writeLong(duration);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(tag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Static accessor used by the Video JSON constructor to fill in a missing duration.
         */
        static long durationOf(final Stream stream) {
            return stream.duration;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Video video = (Video) o;

        if (viewCount != video.viewCount) return false;
        if (playContext != null ? !playContext.equals(video.playContext) : video.playContext != null)
            return false;
        return liveState != null ? liveState.equals(video.liveState) : video.liveState == null;

    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public long getStartElapsedTimeMili() {
        return startElapsedTimeMili;
    }

    public void setStartElapsedTimeMili(final long startElapsedTimeMili) {
        this.startElapsedTimeMili = startElapsedTimeMili;
    }

    public long getStartSystemTimeMili() {
        return startSystemTimeMili;
    }

    public void setStartSystemTimeMili(final long startSystemTimeMili) {
        this.startSystemTimeMili = startSystemTimeMili;
    }

    public RatingState getRatingState() {
        return ratingState;
    }

    public AppendedData.Channel getAppendedChannelInfo() {
        return appendedChannelInfo;
    }

    public void setAppendedChannelInfo(final AppendedData.Channel appendedChannelInfo) {
        this.appendedChannelInfo = appendedChannelInfo;
    }

    /**
     * Always returns false.
     * @return true if the video is an episode.
     */
    @Deprecated
    public boolean isEpisode() {
        return false;
    }

    /**
     * Some of these are live-state strings matched by getLiveState, others are content type
     * values; TYPE_CAVIDEO is the default type set by the JSON constructor.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_LIVE_DISCONNECT = "disconnect";
    public static final String TYPE_LIVE_PRE = "pre";
    public static final String TYPE_LIVE_REPLAY = "replay";
    public static final String TYPE_LIVE_SCHEDULED = "scheduled";
    public static final String TYPE_LIVE_UPCOMING = "live-upcoming";
    public static final String TYPE_OUTLINK = "outlink";
    public static final String TYPE_CAVIDEO = "cavideo";
    public static final String TYPE_SPONSORED = "sponsored";

    /**
     * Integer results of getLiveState.
     */
    public static final int LIVE_STATE_NONE = -1;
    public static final int LIVE_STATE_UPCOMING = 0;
    public static final int LIVE_STATE_LIVE = 1;

    /**
     * Collects fields for the protected Video(Builder) constructor, which copies them out through
     * the static getters at the end of this class.
     */
    public static class Builder extends ContentBase.Builder<Builder> {

        private String liveState;
        private long duration;
        private int viewCount;

        private int width = 0;
        private int height = 0;

        private List<Stream> streams;
        private RatingState ratingState;

        private AppendedData.Channel appendedChannelInfo;

        public Builder() {}

        public Builder liveState(String liveState) {
            this.liveState = liveState;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder viewCount(int viewCount) {
            this.viewCount = viewCount;
            return this;
        }

        public Builder widthHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }


        /**
         * Uses the same parsing as the JSON constructor: "1280x720" sets 1280 and 720, while a
         * string with no "x" leaves the previous values unchanged.
         */
        public Builder widthHeight(String sizeStr) {
            String[] size = sizeStr.split("x");
            if (size != null && size.length >= 2) {
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            }
            return this;
        }

        public Builder streams(List<Stream> streams) {
            this.streams = streams;
            return this;
        }

        public Builder tags(final List<String> tags) {
            // Strings that are not valid JSON are printed and skipped; if several channel entries
            // match, the last one wins.
            for (String tagStr : tags) {
                try {
                    JSONObject tagJson = new JSONObject(tagStr);
                    if (tagJson.optString("appended_type").equals("type_appended_channel")) {
                        appendedChannelInfo = new AppendedData.Channel(tagJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Builder ratingState(final RatingState ratingState) {
            this.ratingState = ratingState;
            return this;
        }


        @Override
        public Video build() {
            // Each call creates a new Video from the builder's current values, so a builder can be
            // reused after more setter calls.
            return new Video(this);
        }

        /**
         * Static, package-level getters that the Video constructor uses to copy each builder
         * field.
         */
        static String getLiveState2(Builder builder) {
            return builder.liveState;
        }

        static long getDuration2(Builder builder) {
            return builder.duration;
        }

        static int getViewCount2(Builder builder) {
            return builder.viewCount;
        }

        static int getWidth2(Builder builder) {
            return builder.width;
        }

        static int getHeight2(Builder builder) {
            return builder.height;
        }

        static List<Stream> getStreams2(Builder builder) {
            return builder.streams;
        }

        static AppendedData.Channel getAppendedChannelInfo2(Builder builder) {
            return builder.appendedChannelInfo;
        }

        static RatingState getRatingState2(Builder builder) {
            return builder.ratingState;
        }
    }
}
