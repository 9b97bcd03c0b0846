/*
 * Parcel support for the source value. Three nullable strings are each written behind an int flag
 * (0 present, 1 null), and the source item list goes through writeList. createFromParcel reads all
 * four back in the same order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

final class AutoValue_SapiSource extends $AutoValue_SapiSource {
  public AutoValue_SapiSource(@Nullable String streamingUrl, @Nullable String manifest, @Nullable List<SapiSourceItem> sourceItemList, @Nullable String contentType) {
    super(streamingUrl, manifest, sourceItemList, contentType);
  }

  public static final Parcelable.Creator<AutoValue_SapiSource> CREATOR = new Parcelable.Creator<AutoValue_SapiSource>() {
    @Override
    public AutoValue_SapiSource createFromParcel(Parcel in) {
      return new AutoValue_SapiSource(
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                in.readArrayList(SapiSource.class.getClassLoader()), 
                (in.readInt() == 0) ? in.readString() : null
      );
    }

    @Override
    public AutoValue_SapiSource[] newArray(int size) {
      return new AutoValue_SapiSource[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if(getStreamingUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getStreamingUrl());
    }
    if(getManifest() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getManifest());
    }
    // Written third, matching the read position in createFromParcel.
    dest.writeList(getSourceItemList());
    if(getContentType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getContentType());
    }
  }
}
