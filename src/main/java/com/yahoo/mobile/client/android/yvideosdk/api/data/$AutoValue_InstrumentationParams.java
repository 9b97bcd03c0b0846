/*
 * Holds two optional strings, requestId and paId, with value equality and hashing. Its builder
 * accepts null in both setters and autoBuild checks nothing, so an untouched builder yields an
 * instance whose getters both return null.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import androidx.annotation.Nullable;

abstract class $AutoValue_InstrumentationParams extends InstrumentationParams {

  private final String requestId;

  private final String paId;

  public $AutoValue_InstrumentationParams(
      @Nullable String requestId,
      @Nullable String paId) {
    this.requestId = requestId;
    this.paId = paId;
  }

  @Nullable
  @Override
  public String getRequestId() {
    return requestId;
  }

  @Nullable
  @Override
  public String getPaId() {
    return paId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InstrumentationParams) {
      InstrumentationParams that = (InstrumentationParams) o;
      // Null-safe on both fields, and it accepts any InstrumentationParams through its getters.
      return ((this.requestId == null) ? (that.getRequestId() == null) : this.requestId.equals(that.getRequestId()))
           && ((this.paId == null) ? (that.getPaId() == null) : this.paId.equals(that.getPaId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each field's hash, with null adding 0. With both fields
    // null the result is 1000003 squared wrapped to int, which is -721379959.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (requestId == null) ? 0 : requestId.hashCode();
    h$ *= 1000003;
    h$ ^= (paId == null) ? 0 : paId.hashCode();
    return h$;
  }

  public static final class Builder extends InstrumentationParams.Builder {
    private String requestId;
    private String paId;
    public Builder() {
    }
    @Override
    public InstrumentationParams.Builder requestId(String requestId) {
      this.requestId = requestId;
      return this;
    }
    @Override
    public InstrumentationParams.Builder paId(String paId) {
      this.paId = paId;
      return this;
    }
    @Override
    public InstrumentationParams autoBuild() {
      return new AutoValue_InstrumentationParams(
          this.requestId,
          this.paId);
    }
  }

}
