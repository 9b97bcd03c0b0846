/*
 * Builds a read-only model of a live item from a JSON object: title, description, counts, event
 * start and end times, live state, streamer name and avatar, thumbnails and tags. All parsing
 * happens once in the JSON constructor, and the getters only return the stored fields. The item
 * can also be passed through an Android Parcel. writeToParcel writes the fields in the same order
 * that the Parcel constructor reads them back, so any field added to one must be added at the same
 * position in the other.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.ImageResolution;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePGC extends JsonModel {

    private static final String TAG = "LivePGC";

    /**
     * Identifier taken from the JSON "id" key.
     */
    private String uuid;
    private String title;
    private String description;
    private int viewCount;
    private List<ImageResolution> thumbnails;
    private ImageResolution originalThumbnail;
    private String streamerName;
    private String streamerAvatarUrl;
    private List<String> tags;
    private String publishTime;
    private String sourceCanonicalUrl;

    private long eventStartTime;
    private long eventEndTime;

    /**
     * Raw live-state string as sent in "live_state"; it is not interpreted here.
     */
    private String liveState;

    private long duration;

    /**
     * Scalar fields use the org.json opt getters, so a missing key gives a default (0 for numbers)
     * instead of a JSONException. Thumbnails and tags are also read leniently, entry by entry.
     */
    public LivePGC(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        uuid = jsonObject.optString("id");
        title = jsonObject.optString("title");
        duration = jsonObject.optLong("duration");
        description = jsonObject.optString("description");
        viewCount = jsonObject.optInt("view_count");
        publishTime = jsonObject.optString("publish_time");
        sourceCanonicalUrl = jsonObject.optString("source_canonical_url");
        eventStartTime = jsonObject.optLong("event_start");
        eventEndTime = jsonObject.optLong("event_end");
        liveState = jsonObject.optString("live_state");

        // When there is no "streamer" object, streamerName and streamerAvatarUrl stay null rather
        // than defaulting.
        if (null != jsonObject.optJSONObject("streamer")) {
            streamerName = jsonObject.optJSONObject("streamer").optString("name");
            streamerAvatarUrl = jsonObject.optJSONObject("streamer").optString("avatar");
        }

        // The list is always created, so getThumbnails never returns null; with no "thumbnails"
        // array it is simply empty.
        thumbnails = new ArrayList<ImageResolution>();
        JSONArray thumbnailsArray = jsonObject.optJSONArray("thumbnails");

        if (thumbnailsArray != null) {
            for (int i = 0; i < thumbnailsArray.length(); i++) {
                // Each thumbnail is parsed inside its own try, so a malformed entry is logged and
                // skipped while the others are still added.
                try {
                    JSONObject object = thumbnailsArray.getJSONObject(i);
                    ImageResolution imageResolution = new ImageResolution(
                            object.optString("url"),
                            object.optInt("width"),
                            object.optInt("height"),
                            object.optString("tag")
                    );
                    thumbnails.add(imageResolution);

                    // Only the first entry tagged "original" is kept. For tags ["small",
                    // "original", "original"], the second entry becomes originalThumbnail and the
                    // third is only added to the list.
                    if (originalThumbnail == null && object.optString("tag").equals("original")) {
                        originalThumbnail = imageResolution;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        // Like thumbnails, tags is always non-null. A string that fails to read is logged and left
        // out, so later tags move up one index.
        tags = new ArrayList<String>();
        JSONArray tagsArray = jsonObject.optJSONArray("tags");

        if (null != tagsArray) {
            for (int i = 0; i < tagsArray.length(); i++) {
                try {
                    String tag = tagsArray.getString(i);
                    tags.add(tag);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public String getLiveState() {
        return liveState;
    }

    /**
     * Returns only the URL of the "original" thumbnail, or null when no entry carried that tag.
     */
    public String getOriginalThumbnail() {
        return originalThumbnail != null ? originalThumbnail.getUrl() : null;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSourceCanonicalUrl() {
        return sourceCanonicalUrl;
    }

    public String getStreamerAvatarUrl() {
        return streamerAvatarUrl;
    }

    public String getStreamerName() {
        return streamerName;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<ImageResolution> getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public int getViewCount() {
        return viewCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeLong(duration);
        dest.writeString(description);
        dest.writeTypedList(thumbnails);
        dest.writeInt(viewCount);
        dest.writeString(publishTime);
        dest.writeString(sourceCanonicalUrl);
        dest.writeLong(eventStartTime);
        dest.writeLong(eventEndTime);
        dest.writeString(liveState);
        dest.writeStringList(tags);
        dest.writeString(streamerName);
        dest.writeString(streamerAvatarUrl);
        // originalThumbnail is written last as a Parcelable. It is read back last with
        // ImageResolution's class loader, so a null value survives the round trip.
        dest.writeParcelable(originalThumbnail, flags);
    }

    public LivePGC(Parcel in) {
        super(in);

        uuid = in.readString();
        title = in.readString();
        duration = in.readLong();
        description = in.readString();
        // The list is rebuilt through ImageResolution.CREATOR, which mirrors writeTypedList above.
        thumbnails = in.createTypedArrayList(ImageResolution.CREATOR);
        viewCount = in.readInt();
        publishTime = in.readString();
        sourceCanonicalUrl = in.readString();
        eventStartTime = in.readLong();
        eventEndTime = in.readLong();
        liveState = in.readString();
        tags = in.createStringArrayList();
        streamerName = in.readString();
        streamerAvatarUrl = in.readString();
        originalThumbnail = in.readParcelable(ImageResolution.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild LivePGC instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LivePGC> CREATOR = new Parcelable.Creator<LivePGC>() {
        @Override
        public LivePGC createFromParcel(Parcel source) {
            return new LivePGC(source);
        }

        @Override
        public LivePGC[] newArray(int size) {
            return new LivePGC[size];
        }
    };
}
