/*
 * Adds Android Parcel support to the interaction config value. writeToParcel writes the six
 * properties in a fixed order, and CREATOR reads them back in that same order to rebuild an equal
 * instance. Booleans travel as int 1 or 0, and each nullable string is preceded by an int flag.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

final class AutoValue_SapiInteractionConfig extends $AutoValue_SapiInteractionConfig {
  public AutoValue_SapiInteractionConfig(boolean allowSeek, float allowSkipOffset, boolean chromeLess, @Nullable String clickUrl, @Nullable String adChoiceUrl, @Nullable String adChoiceIcon) {
    super(allowSeek, allowSkipOffset, chromeLess, clickUrl, adChoiceUrl, adChoiceIcon);
  }

  public static final Parcelable.Creator<AutoValue_SapiInteractionConfig> CREATOR = new Parcelable.Creator<AutoValue_SapiInteractionConfig>() {
    @Override
    public AutoValue_SapiInteractionConfig createFromParcel(Parcel in) {
      // Reads must match the write order exactly. A flag of 0 means a string follows; any other
      // value means null, and no string was written.
      return new AutoValue_SapiInteractionConfig(
                in.readInt() == 1, 
                in.readFloat(), 
                in.readInt() == 1, 
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null, 
                (in.readInt() == 0) ? in.readString() : null
      );
    }

    @Override
    public AutoValue_SapiInteractionConfig[] newArray(int size) {
      return new AutoValue_SapiInteractionConfig[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(getAllowSeek()? 1 : 0);
    dest.writeFloat(getAllowSkipOffset());
    dest.writeInt(getChromeLess()? 1 : 0);
    // The flag is 1 for null and 0 for present, the reverse of the boolean encoding above.
    if(getClickUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getClickUrl());
    }
    if(getAdChoiceUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getAdChoiceUrl());
    }
    if(getAdChoiceIcon() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getAdChoiceIcon());
    }
  }
}
