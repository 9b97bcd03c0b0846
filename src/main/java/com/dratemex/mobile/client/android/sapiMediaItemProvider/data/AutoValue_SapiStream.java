/*
 * Parcel support for a stream: writeToParcel writes the URL, MIME type, manifest and the two
 * metadata objects in that order, and createFromParcel reads them back in the same order. Only the
 * MIME type gets an int null flag. The URL and manifest are written bare because the superclass
 * constructor rejects null for them, and the metadata objects use writeParcelable, which records
 * null itself.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData;

final class AutoValue_SapiStream extends $AutoValue_SapiStream {
  public AutoValue_SapiStream(String streamUrl, @Nullable String mimeType, String manifest, @Nullable VideoStreamMetaData videoStreamMetaData, @Nullable AudioStreamMetaData audioStreamMetaData) {
    super(streamUrl, mimeType, manifest, videoStreamMetaData, audioStreamMetaData);
  }

  public static final Parcelable.Creator<AutoValue_SapiStream> CREATOR = new Parcelable.Creator<AutoValue_SapiStream>() {
    @Override
    public AutoValue_SapiStream createFromParcel(Parcel in) {
      return new AutoValue_SapiStream(
                in.readString() ,
                (in.readInt() == 0) ? in.readString() : null, 
                in.readString() ,
                (VideoStreamMetaData) in.readParcelable(SapiStream.class.getClassLoader()), 
                (AudioStreamMetaData) in.readParcelable(SapiStream.class.getClassLoader())
      );
    }

    @Override
    public AutoValue_SapiStream[] newArray(int size) {
      return new AutoValue_SapiStream[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getStreamUrl());
    if(getMimeType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getMimeType());
    }
    dest.writeString(getManifest());
    dest.writeParcelable(getVideoStreamMetaData(), flags);
    dest.writeParcelable(getAudioStreamMetaData(), flags);
  }
}
