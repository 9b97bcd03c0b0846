/*
 * Parcels a break. writeToParcel writes its eleven properties, and CREATOR reads them back in the
 * same order into the constructor. A field added to one side must go in at the same position on
 * the other. The break items are written as a list, the custom info as a map, and the active flag
 * as an int.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import java.util.List;
import java.util.Map;

/**
 * The final AutoValue class of SapiBreak with its Parcelable part: the properties in constructor
 * order; the break items are Parcelable (SapiBreakItem), the custom info a string map.
 */
final class AutoValue_SapiBreak extends $AutoValue_SapiBreak {
  public static final Parcelable.Creator<AutoValue_SapiBreak> CREATOR = new Parcelable.Creator<AutoValue_SapiBreak>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_SapiBreak createFromParcel(Parcel in) {
      // This class's loader is used to create the SapiBreakItem elements and the map entries while
      // reading.
      ClassLoader loader = AutoValue_SapiBreak.class.getClassLoader();
      // The reads follow writeToParcel exactly: two strings, three floats, the item list, the
      // flag, the map, a string and two ints.
      return new AutoValue_SapiBreak(
          in.readString(),
          in.readString(),
          in.readFloat(),
          in.readFloat(),
          in.readFloat(),
          (List<SapiBreakItem>) in.readArrayList(loader),
          in.readInt() == 1,
          (Map<String, String>) in.readHashMap(loader),
          in.readString(),
          in.readInt(),
          in.readInt());
    }

    @Override
    public AutoValue_SapiBreak[] newArray(int size) {
      return new AutoValue_SapiBreak[size];
    }
  };

  AutoValue_SapiBreak(
      @Nullable String id,
      @Nullable String type,
      float startOffset,
      float startTime,
      float backToLiveDuration,
      @Nullable List<SapiBreakItem> breakItems,
      boolean active,
      @Nullable Map<String, String> customInfo,
      @Nullable String breakType,
      int width,
      int height) {
    super(id, type, startOffset, startTime, backToLiveDuration, breakItems, active, customInfo, breakType, width, height);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getId());
    dest.writeString(getType());
    dest.writeFloat(getStartOffset());
    dest.writeFloat(getStartTime());
    dest.writeFloat(getBackToLiveDuration());
    // A null list is written as such and comes back as null.
    dest.writeList(getBreakItems());
    // Stored as 1 or 0; on reading, any value other than 1 becomes false.
    dest.writeInt(getActive() ? 1 : 0);
    // The map comes back as a HashMap whatever map was written, so the entry order is not kept.
    dest.writeMap(getCustomInfo());
    dest.writeString(getBreakType());
    dest.writeInt(getWidth());
    dest.writeInt(getHeight());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
