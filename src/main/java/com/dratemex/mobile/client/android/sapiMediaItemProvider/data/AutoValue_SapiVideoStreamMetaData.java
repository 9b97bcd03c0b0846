/*
 * Parcels video stream metadata as three ints. writeToParcel writes width, height and bitrate, and
 * CREATOR reads them back in the same order into the constructor. If the two orders differed,
 * width and height would swap silently. The values live in the base class.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The final AutoValue class of SapiVideoStreamMetaData with its Parcelable part: the three ints in declaration order.
 */
final class AutoValue_SapiVideoStreamMetaData extends $AutoValue_SapiVideoStreamMetaData {
  public static final Parcelable.Creator<AutoValue_SapiVideoStreamMetaData> CREATOR = new Parcelable.Creator<AutoValue_SapiVideoStreamMetaData>() {
    @Override
    public AutoValue_SapiVideoStreamMetaData createFromParcel(Parcel in) {
      // The arguments are evaluated left to right, so the reads give width, height and bitrate in
      // that order.
      return new AutoValue_SapiVideoStreamMetaData(in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public AutoValue_SapiVideoStreamMetaData[] newArray(int size) {
      return new AutoValue_SapiVideoStreamMetaData[size];
    }
  };

  AutoValue_SapiVideoStreamMetaData(int width, int height, int bitrate) {
    super(width, height, bitrate);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(getWidth());
    dest.writeInt(getHeight());
    dest.writeInt(getBitrate());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no content flags.
    return 0;
  }
}
