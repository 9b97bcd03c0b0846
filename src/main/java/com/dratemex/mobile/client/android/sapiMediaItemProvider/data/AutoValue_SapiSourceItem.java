/*
 * Parcel support for a source item: its only property, the stream list, is written with writeList
 * and read back with readArrayList, so a null list round-trips as null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

final class AutoValue_SapiSourceItem extends $AutoValue_SapiSourceItem {
  public AutoValue_SapiSourceItem(@Nullable List<SapiStream> streams) {
    super(streams);
  }

  public static final Parcelable.Creator<AutoValue_SapiSourceItem> CREATOR = new Parcelable.Creator<AutoValue_SapiSourceItem>() {
    @Override
    public AutoValue_SapiSourceItem createFromParcel(Parcel in) {
      return new AutoValue_SapiSourceItem(
                in.readArrayList(SapiSourceItem.class.getClassLoader())
      );
    }

    @Override
    public AutoValue_SapiSourceItem[] newArray(int size) {
      return new AutoValue_SapiSourceItem[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(getStreams());
  }
}
