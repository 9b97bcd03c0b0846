/*
 * Immutable value holding one optional list of streams, with equality, hash and text form based on
 * that list alone; the nested builder collects the list, and build hands it to the concrete
 * subclass, which adds parcel support.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_SapiSourceItem extends SapiSourceItem {

  private final List<SapiStream> streams;

  public $AutoValue_SapiSourceItem(
      @Nullable List<SapiStream> streams) {
    this.streams = streams;
  }

  @Nullable
  @Override
  public List<SapiStream> getStreams() {
    return streams;
  }

  @Override
  public String toString() {
    return "SapiSourceItem{"
        + "streams=" + streams
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SapiSourceItem) {
      SapiSourceItem that = (SapiSourceItem) o;
      // Two items whose lists are both null are equal; the other side is read through its getter,
      // so any SapiSourceItem can compare equal, not only this class.
      return (this.streams == null ? that.getStreams() == null : this.streams.equals(that.getStreams()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (streams == null) ? 0 : streams.hashCode();
    return h$;
  }

  public static final class Builder extends SapiSourceItem.Builder {
    private List<SapiStream> streams;
    @Override
    public SapiSourceItem.Builder streams(@Nullable List<SapiStream> streams) {
      this.streams = streams;
      return this;
    }
    @Override
    public SapiSourceItem build() {
      // Streams is optional, so build never throws, even when streams was never set.
      return new AutoValue_SapiSourceItem(
          this.streams);
    }
  }

}
