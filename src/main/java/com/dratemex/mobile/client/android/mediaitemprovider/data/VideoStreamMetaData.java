package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * Size and bitrate of a stream's video, carried in its parcel.
 */
public interface VideoStreamMetaData extends Parcelable {

    int getBitrate();

    int getHeight();

    int getWidth();
}
