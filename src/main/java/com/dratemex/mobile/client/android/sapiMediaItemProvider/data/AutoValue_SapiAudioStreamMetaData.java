/*
 * Parcels audio stream metadata as three ints. writeToParcel writes sampling rate, channels and
 * bitrate, and CREATOR reads them back in that order into the constructor. The two orders must
 * stay the same, or the values land in the wrong fields. The values themselves live in the base
 * class.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The final AutoValue class of SapiAudioStreamMetaData with its Parcelable part: the three ints in declaration order.
 */
final class AutoValue_SapiAudioStreamMetaData extends $AutoValue_SapiAudioStreamMetaData {
  public static final Parcelable.Creator<AutoValue_SapiAudioStreamMetaData> CREATOR = new Parcelable.Creator<AutoValue_SapiAudioStreamMetaData>() {
    @Override
    public AutoValue_SapiAudioStreamMetaData createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the first read is the sampling rate, then
      // channels, then bitrate.
      return new AutoValue_SapiAudioStreamMetaData(in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public AutoValue_SapiAudioStreamMetaData[] newArray(int size) {
      return new AutoValue_SapiAudioStreamMetaData[size];
    }
  };

  AutoValue_SapiAudioStreamMetaData(int samplingRate, int channels, int bitrate) {
    super(samplingRate, channels, bitrate);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(getSamplingRate());
    dest.writeInt(getChannels());
    dest.writeInt(getBitrate());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no content flags.
    return 0;
  }
}
