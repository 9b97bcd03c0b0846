/*
 * Immutable value holding an audio stream's sampling rate, channel count and bitrate, with equals,
 * hashCode and toString based on all three fields. The nested Builder keeps the values as boxed
 * Integers so an unset field stays null. build refuses to create the object until all three have
 * been set.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

abstract class $AutoValue_SapiAudioStreamMetaData extends SapiAudioStreamMetaData {

  private final int samplingRate;

  private final int channels;

  private final int bitrate;

  public $AutoValue_SapiAudioStreamMetaData(
      int samplingRate,
      int channels,
      int bitrate) {
    this.samplingRate = samplingRate;
    this.channels = channels;
    this.bitrate = bitrate;
  }

  @Override
  public int getSamplingRate() {
    return samplingRate;
  }

  @Override
  public int getChannels() {
    return channels;
  }

  @Override
  public int getBitrate() {
    return bitrate;
  }

  @Override
  public String toString() {
    return "SapiAudioStreamMetaData{"
        + "samplingRate=" + samplingRate + ", "
        + "channels=" + channels + ", "
        + "bitrate=" + bitrate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters of any SapiAudioStreamMetaData, so another subclass holding the
    // same three values counts as equal.
    if (o instanceof SapiAudioStreamMetaData) {
      SapiAudioStreamMetaData that = (SapiAudioStreamMetaData) o;
      return (this.samplingRate == that.getSamplingRate())
           && (this.channels == that.getChannels())
           && (this.bitrate == that.getBitrate());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field value; int overflow just wraps. It uses the same fields as equals, so equal
    // objects hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= samplingRate;
    h$ *= 1000003;
    h$ ^= channels;
    h$ *= 1000003;
    h$ ^= bitrate;
    return h$;
  }

  public static final class Builder extends SapiAudioStreamMetaData.Builder {
    private Integer samplingRate;
    private Integer channels;
    private Integer bitrate;
    @Override
    public SapiAudioStreamMetaData.Builder samplingRate(int samplingRate) {
      this.samplingRate = samplingRate;
      return this;
    }
    @Override
    public SapiAudioStreamMetaData.Builder channels(int channels) {
      this.channels = channels;
      return this;
    }
    @Override
    public SapiAudioStreamMetaData.Builder bitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
    }
    @Override
    public SapiAudioStreamMetaData build() {
      // Each unset property name is appended with a leading space. For example, setting only
      // channels throws "Missing required properties: samplingRate bitrate".
      String missing = "";
      if (this.samplingRate == null) {
        missing += " samplingRate";
      }
      if (this.channels == null) {
        missing += " channels";
      }
      if (this.bitrate == null) {
        missing += " bitrate";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SapiAudioStreamMetaData(
          this.samplingRate,
          this.channels,
          this.bitrate);
    }
  }

}
