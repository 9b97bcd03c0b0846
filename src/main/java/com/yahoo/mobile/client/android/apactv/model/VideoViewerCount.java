package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class extends JsonModel to represent viewer count/view count
 */
public class VideoViewerCount extends JsonModel {
    private long viewerCount;
    private long viewCount;

    /**
     * public ctor
     * @param json JSONObject
     * @throws JSONException
     */
    public VideoViewerCount(JSONObject json) throws JSONException {
        super(json);

        // Missing or non-numeric keys fall back to 0, so a payload without counts still builds and
        // reports zero rather than throwing.
        viewerCount = json.optLong("viewerCount", 0);
        viewCount   = json.optLong("viewCount", 0);
    }

    /**
     * Getter for view count
     */
    public long getViewCount() {
        return viewCount;
    }

    /**
     * Getter for viewer count
     */
    public long getViewerCount() {
        return viewerCount;
    }


    // Below is to make this class Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order; the Parcel constructor must read the same two longs in the same
        // order.
        dest.writeLong(viewerCount);
        dest.writeLong(viewCount);
    }

    /**
     * protected ctor for Parcel usage
     */
    protected VideoViewerCount(Parcel in) {
        super(in);
        // Reads mirror writeToParcel: viewerCount first, then viewCount.
        viewerCount = in.readLong();
        viewCount = in.readLong();
    }

    public static final Parcelable.Creator<VideoViewerCount> CREATOR = new Parcelable.Creator<VideoViewerCount>() {
        @Override
        public VideoViewerCount createFromParcel(Parcel source) {
            return new VideoViewerCount(source);
        }

        @Override
        public VideoViewerCount[] newArray(int size) {
            return new VideoViewerCount[size];
        }
    };
}
