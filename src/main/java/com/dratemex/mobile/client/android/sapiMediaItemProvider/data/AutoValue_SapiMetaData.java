/*
 * Parcels a media item's metadata. writeToParcel writes twenty properties, and CREATOR reads them
 * back in the same order into the constructor. The order is: three strings, the duration float,
 * seven strings, six lists, the genre string, the segment title map and the view count long. Most
 * of these are strings, so a field out of place would still read without an error, only into the
 * wrong property. Any new field must go in at the same position in both methods.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import java.util.List;
import java.util.Map;

/**
 * The final AutoValue class of SapiMetaData with its Parcelable part: the properties in
 * constructor order; the cues are Parcelable, the other lists hold strings.
 */
final class AutoValue_SapiMetaData extends $AutoValue_SapiMetaData {
  public static final Parcelable.Creator<AutoValue_SapiMetaData> CREATOR = new Parcelable.Creator<AutoValue_SapiMetaData>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_SapiMetaData createFromParcel(Parcel in) {
      // This class's loader creates the Cue elements of the cue list while reading.
      ClassLoader loader = AutoValue_SapiMetaData.class.getClassLoader();
      // The argument order matches writeToParcel. The float is the fourth read and the long is the
      // last.
      return new AutoValue_SapiMetaData(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readFloat(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          (List<String>) in.readArrayList(loader),
          (List<String>) in.readArrayList(loader),
          (List<String>) in.readArrayList(loader),
          (List<String>) in.readArrayList(loader),
          (List<Cue>) in.readArrayList(loader),
          (List<String>) in.readArrayList(loader),
          in.readString(),
          (Map<String, String>) in.readHashMap(loader),
          in.readLong());
    }

    @Override
    public AutoValue_SapiMetaData[] newArray(int size) {
      return new AutoValue_SapiMetaData[size];
    }
  };

  AutoValue_SapiMetaData(
      @Nullable String posterUrl,
      @Nullable String title,
      @Nullable String description,
      float duration,
      @Nullable String articleUrl,
      @Nullable String thumbnailUrl,
      @Nullable String showName,
      @Nullable String publishTime,
      @Nullable String providerName,
      @Nullable String liveLabel,
      @Nullable String providerId,
      @Nullable List<String> featuredArtistList,
      @Nullable List<String> directorList,
      @Nullable List<String> mainArtistList,
      @Nullable List<String> labelList,
      @Nullable List<Cue> cues,
      @Nullable List<String> videoTypes,
      @Nullable String genre,
      @Nullable Map<String, String> videoSegmentTitlesMap,
      long viewCount) {
    super(posterUrl, title, description, duration, articleUrl, thumbnailUrl, showName, publishTime, providerName,
        liveLabel, providerId, featuredArtistList, directorList, mainArtistList, labelList, cues, videoTypes, genre,
        videoSegmentTitlesMap, viewCount);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getPosterUrl());
    dest.writeString(getTitle());
    dest.writeString(getDescription());
    // The only float sits between the description and the article url, and the reads depend on
    // that position.
    dest.writeFloat(getDuration());
    dest.writeString(getArticleUrl());
    dest.writeString(getThumbnailUrl());
    dest.writeString(getShowName());
    dest.writeString(getPublishTime());
    dest.writeString(getProviderName());
    dest.writeString(getLiveLabel());
    dest.writeString(getProviderId());
    // Each of the six lists is written as a nullable list. Five hold strings, and the fifth, the
    // cues, holds Parcelable Cue objects.
    dest.writeList(getFeaturedArtistList());
    dest.writeList(getDirectorList());
    dest.writeList(getMainArtistList());
    dest.writeList(getLabelList());
    dest.writeList(getCues());
    dest.writeList(getVideoTypes());
    dest.writeString(getGenre());
    // This map comes back as a HashMap, so its entry order is not kept.
    dest.writeMap(getVideoSegmentTitlesMap());
    // The view count is the last value and is written as a long, so it keeps its full range.
    dest.writeLong(getViewCount());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
