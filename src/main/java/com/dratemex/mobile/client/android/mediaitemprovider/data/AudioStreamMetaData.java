package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * Bitrate, channels and sampling rate of a stream's audio, carried in its parcel.
 */
public interface AudioStreamMetaData extends Parcelable {

    int getBitrate();

    int getChannels();

    int getSamplingRate();
}
