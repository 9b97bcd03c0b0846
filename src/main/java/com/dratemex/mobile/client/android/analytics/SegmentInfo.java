/*
 * Records the stats of one downloaded media segment: buffering count and total time, bitrates and
 * request timing. Each event method has a variant that reads the elapsed-realtime clock and one
 * that takes a supplied time, so tests or callers can pass their own timestamps. The record can be
 * exported as JSON or parcelled.
 */
package com.dratemex.mobile.client.android.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentInfo implements Parcelable {

    /**
     * The fields that start at -1 show no value yet; toJSON writes them as -1 until a download is
     * recorded.
     */
    private int mSegmentNumber = -1;
    private long mIndicatedBitrate = -1;
    private long mObservedBitrate = -1;
    private int mBufferingCount = 0;
    private long mBufferingDurationMs = 0;
    private long mSegmentRequestStartMs = -1;
    private long mSegmentRequestEndMs = -1;
    private long mDownloadDurationMs = -1;
    private long mMaxAllowedBitRate = -1;

    // not included in toJSON
    private long mBufferStartMs;

    public void onBufferStart() {
        onBufferStart(SystemClock.elapsedRealtime());
    }

    public void onBufferComplete() {
        onBufferComplete(SystemClock.elapsedRealtime());
    }

    public void onSegmentDownloaded(long ib, long ob, long reqDlTimeMs, long maximumAllowedBitrate) {
        onSegmentDownloaded(SystemClock.elapsedRealtime(), ib, ob, reqDlTimeMs, maximumAllowedBitrate);
    }

    public void onBufferStart(long nowMS) {
        mBufferStartMs = nowMS;
    }

    /**
     * Counts a buffering period only after a start has been recorded. For example, a start at 1000
     * and a completion at 1250 add 250 ms and one count, then the reset to -1 makes a second
     * completion without a new start do nothing.
     */
    public void onBufferComplete(long nowMs) {
        if (mBufferStartMs > 0) {
            mBufferingDurationMs += nowMs - mBufferStartMs;
            mBufferingCount++;
            mBufferStartMs = -1;
        }
    }

    public void onSegmentDownloaded(long elapsedRealtime, long ib, long ob, long reqDlTimeMs, long maximumAllowedBitrate) {
        this.mIndicatedBitrate = ib;
        this.mObservedBitrate = ob;
        this.mSegmentRequestEndMs = elapsedRealtime;
        this.mDownloadDurationMs = reqDlTimeMs;
        this.mMaxAllowedBitRate = maximumAllowedBitrate;

        // Derives the request start by subtracting the download time from the end time; an end at
        // 5000 with an 800 ms download gives a start of 4200.
        this.mSegmentRequestStartMs = this.mSegmentRequestEndMs - this.mDownloadDurationMs;
    }

    public SegmentInfo() {
    }

    /**
     * Returns null if any put fails, so callers must handle a missing object.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seg_num", mSegmentNumber);
            jsonObject.put("ib", mIndicatedBitrate);
            jsonObject.put("ob", mObservedBitrate);
            jsonObject.put("num_buf", mBufferingCount);
            jsonObject.put("buf_dur", mBufferingDurationMs);
            jsonObject.put("req_t", mSegmentRequestStartMs);
            jsonObject.put("req_dl_t", mDownloadDurationMs);
            jsonObject.put("fb_dl_t", mSegmentRequestEndMs);
            jsonObject.put("mb", mMaxAllowedBitRate);
        } catch (JSONException e) {
            return null;
        }

        return jsonObject;
    }

    /**
     * Field order must match writeToParcel exactly, including the buffer start time that the JSON
     * leaves out.
     */
    public SegmentInfo(Parcel in) {
        mSegmentNumber = in.readInt();
        mIndicatedBitrate = in.readLong();
        mObservedBitrate = in.readLong();
        mBufferingCount = in.readInt();
        mBufferingDurationMs = in.readLong();
        mSegmentRequestStartMs = in.readLong();
        mSegmentRequestEndMs = in.readLong();
        mDownloadDurationMs = in.readLong();
        mMaxAllowedBitRate = in.readLong();
        mBufferStartMs = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSegmentNumber);
        dest.writeLong(mIndicatedBitrate);
        dest.writeLong(mObservedBitrate);
        dest.writeInt(mBufferingCount);
        dest.writeLong(mBufferingDurationMs);
        dest.writeLong(mSegmentRequestStartMs);
        dest.writeLong(mSegmentRequestEndMs);
        dest.writeLong(mDownloadDurationMs);
        dest.writeLong(mMaxAllowedBitRate);
        dest.writeLong(mBufferStartMs);
    }

    public static final Creator<SegmentInfo> CREATOR = new Creator<SegmentInfo>() {
        @Override
        public SegmentInfo createFromParcel(Parcel in) {
            return new SegmentInfo(in);
        }

        @Override
        public SegmentInfo[] newArray(int size) {
            return new SegmentInfo[size];
        }
    };
}
