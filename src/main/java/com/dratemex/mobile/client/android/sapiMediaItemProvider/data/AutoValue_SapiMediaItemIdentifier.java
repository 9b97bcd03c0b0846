/*
 * Parcel support for the media item identifier: writeToParcel writes ten properties in constructor
 * order, and createFromParcel reads them back in the same order. Eight nullable strings each take
 * a leading int flag, 0 for present and 1 for null. The UUID list and the instrumentation object
 * go through Parcel's own list and parcelable methods, which record null themselves, so they take
 * no flag. Any change to the order must be made in both methods at once, or every later field is
 * read from the wrong position.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

final class AutoValue_SapiMediaItemIdentifier extends $AutoValue_SapiMediaItemIdentifier {
  public AutoValue_SapiMediaItemIdentifier(@Nullable String id, @Nullable String baseUrl, @Nullable String channelId, @Nullable String channelName, @Nullable List<String> uuidList, @Nullable String recommendedMediaItemsBaseUrl, @Nullable String adDebug, @Nullable String ncpBucketId, @Nullable SapiMediaItemInstrumentation mediaItemInstrumentation, @Nullable String annotationType) {
    super(id, baseUrl, channelId, channelName, uuidList, recommendedMediaItemsBaseUrl, adDebug, ncpBucketId, mediaItemInstrumentation, annotationType);
  }

  public static final Parcelable.Creator<AutoValue_SapiMediaItemIdentifier> CREATOR = new Parcelable.Creator<AutoValue_SapiMediaItemIdentifier>() {
    @Override
    public AutoValue_SapiMediaItemIdentifier createFromParcel(Parcel in) {
      return new AutoValue_SapiMediaItemIdentifier(
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                in.readArrayList(SapiMediaItemIdentifier.class.getClassLoader()), 
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                (SapiMediaItemInstrumentation)in.readParcelable(SapiMediaItemIdentifier.class.getClassLoader()), 
                (in.readInt() == 0) ? in.readString() : null
      );
    }

    @Override
    public AutoValue_SapiMediaItemIdentifier[] newArray(int size) {
      return new AutoValue_SapiMediaItemIdentifier[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if(getId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getId());
    }
    if(getBaseUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getBaseUrl());
    }
    if(getChannelId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getChannelId());
    }
    if(getChannelName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getChannelName());
    }
    // Written between the channel name and the recommended base URL, matching the fifth read in
    // createFromParcel.
    dest.writeList(getUuidList());
    if(getRecommendedMediaItemsBaseUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getRecommendedMediaItemsBaseUrl());
    }
    if(getAdDebug() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getAdDebug());
    }
    if(getNcpBucketId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getNcpBucketId());
    }
    // Passes the caller's flags on to the nested object's own writeToParcel.
    dest.writeParcelable(getMediaItemInstrumentation(), flags);
    if(getAnnotationType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getAnnotationType());
    }
  }
}
