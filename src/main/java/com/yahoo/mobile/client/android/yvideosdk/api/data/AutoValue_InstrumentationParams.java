/*
 * Implements Android parceling for InstrumentationParams. Each of its two optional strings is
 * written as an int flag, 0 followed by the string or 1 for null. CREATOR reads requestId first
 * and then paId, in the same order writeToParcel writes them.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

final class AutoValue_InstrumentationParams extends $AutoValue_InstrumentationParams {

  public static final Parcelable.Creator<AutoValue_InstrumentationParams> CREATOR = new Parcelable.Creator<AutoValue_InstrumentationParams>() {
    @Override
    public AutoValue_InstrumentationParams createFromParcel(Parcel in) {
      return new AutoValue_InstrumentationParams(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }

    @Override
    public AutoValue_InstrumentationParams[] newArray(int size) {
      return new AutoValue_InstrumentationParams[size];
    }
  };

  public AutoValue_InstrumentationParams(
      @Nullable String requestId,
      @Nullable String paId) {
    super(requestId, paId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // With requestId "r1" and no paId, the parcel holds 0, "r1", 1.
    if (getRequestId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getRequestId());
    }
    if (getPaId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getPaId());
    }
  }
}
