/*
 * Implements Android parceling for an InputOptions value. writeToParcel writes every property in
 * one fixed order, and CREATOR reads them back in that same order straight into the constructor,
 * which hands them unchanged to the superclass. Nullable strings and scale types are written as an
 * int flag (0 means a value follows, 1 means null) and then the value. Scale types travel as their
 * enum name. Booleans travel as 1 or 0.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;

final class AutoValue_InputOptions extends $AutoValue_InputOptions {

  /**
   * Each read takes the next value from the parcel, so this sequence must match writeToParcel step
   * for step; swapping two reads shifts every later property.
   */
  public static final Parcelable.Creator<AutoValue_InputOptions> CREATOR = new Parcelable.Creator<AutoValue_InputOptions>() {
    @Override
    public AutoValue_InputOptions createFromParcel(Parcel in) {
      // Arguments follow the constructor's parameter order. A scale type is rebuilt with
      // Enum.valueOf from its written name, so an unknown name would throw
      // IllegalArgumentException.
      return new AutoValue_InputOptions(
          in.readHashMap(InputOptions.class.getClassLoader()),
          in.readInt() == 0 ? (android.widget.ImageView.ScaleType)Enum.valueOf(android.widget.ImageView.ScaleType.class, in.readString()) : null,
          in.readInt() == 0 ? (android.widget.ImageView.ScaleType)Enum.valueOf(android.widget.ImageView.ScaleType.class, in.readString()) : null,
          in.readInt(),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          (android.location.Location)in.readParcelable(InputOptions.class.getClassLoader()),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readArrayList(InputOptions.class.getClassLoader()),
          in.readArrayList(YVideoMetadata.class.getClassLoader()),
          in.readString(),
          in.readInt() == 1,
          in.readHashMap(InputOptions.class.getClassLoader()),
          in.readInt() == 1,
          in.readInt() == 1,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readFloat(),
          in.readHashMap(InputOptions.class.getClassLoader()),
          (com.yahoo.mobile.client.android.yvideosdk.api.data.InstrumentationParams)in.readParcelable(InputOptions.class.getClassLoader())
      );
    }

    @Override
    public AutoValue_InputOptions[] newArray(int size) {
      return new AutoValue_InputOptions[size];
    }
  };

  /**
   * Takes all 27 properties in the exact order CREATOR supplies them and passes them on to the
   * superclass without change.
   */
  public AutoValue_InputOptions(
      Map<String, String> networkHeaders,
      @Nullable ImageView.ScaleType videoScaleType,
      @Nullable ImageView.ScaleType imageScaleType,
      int rawVideoScaleType,
      int rawImageScaleType,
      @Nullable String videoUUid,
      String experienceName,
      String experienceType,
      String experienceBucket,
      @Nullable String videoUrl,
      @Nullable String posterUrl,
      @Nullable Location location,
      int mimeType,
      @Nullable String channelId,
      @Nullable String channelAlias,
      @Nullable List<String> videoUUidList,
      @Nullable List<YVideoMetadata> videoMetadataList,
      String lightboxVideosMode,
      boolean repeatMode,
      @Nullable Map<String, String> videoSegmentTitlesMap,
      boolean isVertical,
      boolean continuousPlayEnabled,
      @Nullable String adDebug,
      @Nullable String ncpBucketId,
      float aspectRatio,
      Map<String, String> customOptions,
      @Nullable InstrumentationParams instrumentationParamOptions) {
    super(networkHeaders, videoScaleType, imageScaleType, rawVideoScaleType, rawImageScaleType, videoUUid, experienceName, experienceType, experienceBucket, videoUrl, posterUrl, location, mimeType, channelId, channelAlias, videoUUidList, videoMetadataList, lightboxVideosMode, repeatMode, videoSegmentTitlesMap, isVertical, continuousPlayEnabled, adDebug, ncpBucketId, aspectRatio, customOptions, instrumentationParamOptions);
  }

  @Override
  public int describeContents() {
    // Returns 0 because none of the written values is flagged as carrying a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Maps are written with writeMap and have no null flag, so readHashMap on the reading side
    // needs no flag either.
    dest.writeMap(getNetworkHeaders());
    // For example, FIT_CENTER is written as 0 followed by "FIT_CENTER", while null is written as 1
    // alone, and the reader then skips the string read.
    if (getVideoScaleType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getVideoScaleType().name());
    }
    if (getImageScaleType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getImageScaleType().name());
    }
    // Raw scale types are plain ints and are always written.
    dest.writeInt(getRawVideoScaleType());
    dest.writeInt(getRawImageScaleType());
    if (getVideoUUid() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getVideoUUid());
    }
    // These three strings are written with no presence flag, matching the plain readString calls
    // in CREATOR.
    dest.writeString(getExperienceName());
    dest.writeString(getExperienceType());
    dest.writeString(getExperienceBucket());
    if (getVideoUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getVideoUrl());
    }
    if (getPosterUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getPosterUrl());
    }
    // Location is written as a nested Parcelable and read back with readParcelable using the
    // InputOptions class loader.
    dest.writeParcelable(getLocation(), flags);
    dest.writeInt(getMimeType());
    if (getChannelId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getChannelId());
    }
    if (getChannelAlias() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getChannelAlias());
    }
    // The metadata list is read back with YVideoMetadata's class loader so its elements can be
    // resolved.
    dest.writeList(getVideoUUidList());
    dest.writeList(getVideoMetadataList());
    dest.writeString(getLightboxVideosMode());
    // Booleans become 1 or 0, and CREATOR treats only 1 as true.
    dest.writeInt(getRepeatMode() ? 1 : 0);
    dest.writeMap(getVideoSegmentTitlesMap());
    dest.writeInt(getIsVertical() ? 1 : 0);
    dest.writeInt(isContinuousPlayEnabled() ? 1 : 0);
    if (getAdDebug() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getAdDebug());
    }
    if (getNcpBucketId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getNcpBucketId());
    }
    dest.writeFloat(getAspectRatio());
    dest.writeMap(getCustomOptions());
    // The nested InstrumentationParams is written last, through its own writeToParcel, and CREATOR
    // reads it last.
    dest.writeParcelable(getInstrumentationParamOptions(), flags);
  }
}
