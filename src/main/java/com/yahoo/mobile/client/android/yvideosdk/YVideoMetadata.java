package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * A video's metadata fetched ahead of playback: the video it describes, and whether the fetch
 * failed. Input options may carry a list of these so that the player needs no request of its own.
 * Parcelled without the video's media item.
 */
public class YVideoMetadata implements Parcelable {

    @Nullable
    private final YVideoInfo videoInfo;
    private final boolean error;

    public YVideoMetadata(@Nullable YVideoInfo videoInfo, boolean error) {
        this.videoInfo = videoInfo;
        this.error = error;
    }

    @Nullable
    public YVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isError() {
        return error;
    }

    /** The stream URL of the video's metadata, null when there is none. */
    @Nullable
    public String getStreamingUrl() {
        return videoInfo == null || videoInfo.getYVideo() == null ? null : videoInfo.getYVideo().getStreamingUrl();
    }

    protected YVideoMetadata(Parcel in) {
        if (in.readInt() == 1) {
            String uuid = in.readString();
            YVideo video = in.readParcelable(YVideo.class.getClassLoader());
            videoInfo = new YVideoInfo(uuid, video, null, in.readInt());
        } else {
            videoInfo = null;
        }
        error = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoInfo == null ? 0 : 1);
        if (videoInfo != null) {
            dest.writeString(videoInfo.getUuid());
            dest.writeParcelable(videoInfo.getYVideo(), flags);
            dest.writeInt(videoInfo.getMimeType());
        }
        dest.writeInt(error ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YVideoMetadata> CREATOR = new Creator<YVideoMetadata>() {
        @Override
        public YVideoMetadata createFromParcel(Parcel in) {
            return new YVideoMetadata(in);
        }

        @Override
        public YVideoMetadata[] newArray(int size) {
            return new YVideoMetadata[size];
        }
    };
}
