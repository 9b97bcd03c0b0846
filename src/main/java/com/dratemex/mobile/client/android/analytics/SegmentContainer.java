/*
 * Collects per-segment playback stats: buffering events go to the current SegmentInfo, and a
 * finished download closes that record, appends it to the list and starts a fresh one. The latest
 * bitrates from the most recent download are also kept, and the whole state can be parcelled.
 */
package com.dratemex.mobile.client.android.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SegmentContainer implements Parcelable {
    public ArrayList<SegmentInfo> mSegments = new ArrayList<>();
    public SegmentInfo mCurrentSegment = new SegmentInfo();

    public long latestIndicatedBitrate;
    public long latestEstimatedBitrate;
    public long maximumAllowedBitrate;

    public void onBufferStart() {
        mCurrentSegment.onBufferStart();
    }

    public void onBufferComplete() {
        mCurrentSegment.onBufferComplete();
    }

    /**
     * Buffering seen since the previous download is attributed to this segment, because the record
     * is only replaced after it is stored.
     */
    public void onSegmentDownloaded(long ib, long ob, long reqDlTimeMs, long mb) {
        mCurrentSegment.onSegmentDownloaded(ib, ob, reqDlTimeMs, mb);
        mSegments.add(mCurrentSegment);
        mCurrentSegment = new SegmentInfo();

        this.latestIndicatedBitrate = ib;
        this.latestEstimatedBitrate = ob;
        this.maximumAllowedBitrate = mb;
    }

    /**
     * Returns the live list, so changes made by the caller affect this container.
     */
    public List<SegmentInfo> getAllSegments() {
        return mSegments;
    }

    public SegmentContainer() {}

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the values.
     */
    public SegmentContainer(Parcel in) {
        mSegments = in.createTypedArrayList(SegmentInfo.CREATOR);
        mCurrentSegment = in.readParcelable(SegmentInfo.class.getClassLoader());
        latestIndicatedBitrate = in.readLong();
        latestEstimatedBitrate = in.readLong();
        maximumAllowedBitrate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mSegments);
        dest.writeParcelable(mCurrentSegment, flags);
        dest.writeLong(latestIndicatedBitrate);
        dest.writeLong(latestEstimatedBitrate);
        dest.writeLong(maximumAllowedBitrate);
    }

    public static final Creator<SegmentContainer> CREATOR = new Creator<SegmentContainer>() {
        @Override
        public SegmentContainer createFromParcel(Parcel in) {
            return new SegmentContainer(in);
        }

        @Override
        public SegmentContainer[] newArray(int size) {
            return new SegmentContainer[size];
        }
    };
}
