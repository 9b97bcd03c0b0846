/*
 * Parcels a SapiCue. writeToParcel writes its nine values in a fixed order, and CREATOR reads them
 * back in that same order to build a new instance, so both sides must change together. The
 * nullable type, parsedContent and rawData each get an int flag first, where 0 means a value
 * follows and 1 means null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.autoparcel.JsonObjectTypeAdapter;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata;

final class AutoValue_SapiCue extends $AutoValue_SapiCue {
  /**
   * One adapter instance serves both reads through getJsonObjectTypeAdapter and writes, so parsed
   * JSON goes in and out through the same adapter.
   */
  private static final JsonObjectTypeAdapter JSON_OBJECT_TYPE_ADAPTER = new JsonObjectTypeAdapter();

  public static final Parcelable.Creator<AutoValue_SapiCue> CREATOR = new Parcelable.Creator<AutoValue_SapiCue>() {
    @Override
    public AutoValue_SapiCue createFromParcel(Parcel in) {
      // Argument order mirrors writeToParcel; for example, when the first int read is 1, no string
      // is read and type becomes null.
      return new AutoValue_SapiCue(
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readLong(),
          in.readLong(),
          in.readLong(),
          in.readInt() == 0 ? AutoValue_SapiCue.getJsonObjectTypeAdapter().fromParcel(in) : null,
          in.readInt() == 0 ? in.createByteArray() : null,
          (AdMetadata) in.readParcelable(SapiCue.class.getClassLoader()),
          in.readInt()
      );
    }

    @Override
    public AutoValue_SapiCue[] newArray(int size) {
      return new AutoValue_SapiCue[size];
    }
  };

  public AutoValue_SapiCue(@Nullable String type, String underlyingType, long startTimeMS, long rawStartTimeMS, long durationMS, @Nullable JsonObject parsedContent, @Nullable byte[] rawData, @Nullable AdMetadata adMetadata, int cueIndex) {
    super(type, underlyingType, startTimeMS, rawStartTimeMS, durationMS, parsedContent, rawData, adMetadata, cueIndex);
  }

  public static JsonObjectTypeAdapter getJsonObjectTypeAdapter() {
    return JSON_OBJECT_TYPE_ADAPTER;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (getType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getType());
    }
    dest.writeString(getUnderlyingType());
    dest.writeLong(getStartTimeMS());
    dest.writeLong(getRawStartTimeMS());
    dest.writeLong(getDurationMS());
    if (getParsedContent() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      JSON_OBJECT_TYPE_ADAPTER.toParcel(getParsedContent(), dest);
    }
    if (getRawData() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeByteArray(getRawData());
    }
    // writeParcelable records null itself, so adMetadata needs no flag; the reader rebuilds it
    // with SapiCue's class loader.
    dest.writeParcelable(getAdMetadata(), flags);
    dest.writeInt(getCueIndex());
  }
}
