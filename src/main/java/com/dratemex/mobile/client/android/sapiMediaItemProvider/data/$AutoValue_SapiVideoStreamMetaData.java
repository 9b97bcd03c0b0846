/*
 * Immutable triple of int width, height and bitrate, with value equality and hashing over all
 * three. The builder stores boxed Integers so that an unset field is null, and build refuses to
 * create an instance until all three have been set, even if set to zero.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

abstract class $AutoValue_SapiVideoStreamMetaData extends SapiVideoStreamMetaData {

  private final int width;

  private final int height;

  private final int bitrate;

  public $AutoValue_SapiVideoStreamMetaData(
      int width,
      int height,
      int bitrate) {
    this.width = width;
    this.height = height;
    this.bitrate = bitrate;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getBitrate() {
    return bitrate;
  }

  @Override
  public String toString() {
    return "SapiVideoStreamMetaData{"
        + "width=" + width + ", "
        + "height=" + height + ", "
        + "bitrate=" + bitrate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SapiVideoStreamMetaData) {
      SapiVideoStreamMetaData that = (SapiVideoStreamMetaData) o;
      // Plain int comparison; any SapiVideoStreamMetaData with the same three values is equal,
      // whatever its concrete class.
      return (this.width == that.getWidth())
           && (this.height == that.getHeight())
           && (this.bitrate == that.getBitrate());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: width 1, height 2, bitrate 3 gives ((1*1000003 ^ 1)*1000003 ^ 2)*1000003 ^ 3, with
    // int overflow wrapping silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= width;
    h$ *= 1000003;
    h$ ^= height;
    h$ *= 1000003;
    h$ ^= bitrate;
    return h$;
  }

  public static final class Builder extends SapiVideoStreamMetaData.Builder {
    /**
     * Boxed so that null marks a field never set; the int setters autobox, so once a field is set
     * it cannot go back to null.
     */
    private Integer width;
    private Integer height;
    private Integer bitrate;
    @Override
    public SapiVideoStreamMetaData.Builder width(int width) {
      this.width = width;
      return this;
    }
    @Override
    public SapiVideoStreamMetaData.Builder height(int height) {
      this.height = height;
      return this;
    }
    @Override
    public SapiVideoStreamMetaData.Builder bitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
    }
    @Override
    public SapiVideoStreamMetaData build() {
      // With only width set, the exception message is "Missing required properties: height
      // bitrate".
      String missing = "";
      if (this.width == null) {
        missing += " width";
      }
      if (this.height == null) {
        missing += " height";
      }
      if (this.bitrate == null) {
        missing += " bitrate";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SapiVideoStreamMetaData(
          this.width,
          this.height,
          this.bitrate);
    }
  }

}
