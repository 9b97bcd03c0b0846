/*
 * Immutable stream description with a required URL and manifest and an optional MIME type, video
 * metadata and audio metadata. The constructor and the builder setters both reject null for the
 * two required fields, so every instance holds a non-null streamUrl and manifest. equals and
 * hashCode rely on this and call them without null checks. The builder's build reports every unset
 * required field at once, then passes all five values to the concrete subclass.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData;

abstract class $AutoValue_SapiStream extends SapiStream {

  private final String streamUrl;

  private final String mimeType;

  private final String manifest;

  private final VideoStreamMetaData videoStreamMetaData;

  private final AudioStreamMetaData audioStreamMetaData;

  public $AutoValue_SapiStream(
      String streamUrl,
      @Nullable String mimeType,
      String manifest,
      @Nullable VideoStreamMetaData videoStreamMetaData,
      @Nullable AudioStreamMetaData audioStreamMetaData) {
    // A null here throws NullPointerException naming the field, before any field is assigned.
    if (streamUrl == null) {
      throw new NullPointerException("Null streamUrl");
    }
    this.streamUrl = streamUrl;
    this.mimeType = mimeType;
    if (manifest == null) {
      throw new NullPointerException("Null manifest");
    }
    this.manifest = manifest;
    this.videoStreamMetaData = videoStreamMetaData;
    this.audioStreamMetaData = audioStreamMetaData;
  }

  @Override
  public String getStreamUrl() {
    return streamUrl;
  }

  @Nullable
  @Override
  public String getMimeType() {
    return mimeType;
  }

  @Override
  public String getManifest() {
    return manifest;
  }

  @Nullable
  @Override
  public VideoStreamMetaData getVideoStreamMetaData() {
    return videoStreamMetaData;
  }

  @Nullable
  @Override
  public AudioStreamMetaData getAudioStreamMetaData() {
    return audioStreamMetaData;
  }

  @Override
  public String toString() {
    return "SapiStream{"
        + "streamUrl=" + streamUrl + ", "
        + "mimeType=" + mimeType + ", "
        + "manifest=" + manifest + ", "
        + "videoStreamMetaData=" + videoStreamMetaData + ", "
        + "audioStreamMetaData=" + audioStreamMetaData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SapiStream) {
      SapiStream that = (SapiStream) o;
      // Fields are compared in declaration order, and the comparison stops at the first mismatch;
      // nullable fields count as equal when both sides are null. The other object is read through
      // its getters, so any SapiStream implementation can compare equal.
      return (this.streamUrl.equals(that.getStreamUrl()))
           && (this.mimeType == null ? that.getMimeType() == null : this.mimeType.equals(that.getMimeType()))
           && (this.manifest.equals(that.getManifest()))
           && (this.videoStreamMetaData == null ? that.getVideoStreamMetaData() == null : this.videoStreamMetaData.equals(that.getVideoStreamMetaData()))
           && (this.audioStreamMetaData == null ? that.getAudioStreamMetaData() == null : this.audioStreamMetaData.equals(that.getAudioStreamMetaData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, each step multiplies by 1000003 and XORs in the next field's hash, with
    // null counting as 0. Overflow wraps silently, and because of the multiply between steps,
    // swapping the values of two fields usually changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= streamUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (mimeType == null) ? 0 : mimeType.hashCode();
    h$ *= 1000003;
    h$ ^= manifest.hashCode();
    h$ *= 1000003;
    h$ ^= (videoStreamMetaData == null) ? 0 : videoStreamMetaData.hashCode();
    h$ *= 1000003;
    h$ ^= (audioStreamMetaData == null) ? 0 : audioStreamMetaData.hashCode();
    return h$;
  }

  public static final class Builder extends SapiStream.Builder {
    private String streamUrl;
    private String mimeType;
    private String manifest;
    private VideoStreamMetaData videoStreamMetaData;
    private AudioStreamMetaData audioStreamMetaData;
    @Override
    public SapiStream.Builder streamUrl(String streamUrl) {
      // The null check runs before the assignment, so a failed call keeps any earlier value and
      // the error surfaces at the call site rather than at build time.
      if (streamUrl == null) {
        throw new NullPointerException("Null streamUrl");
      }
      this.streamUrl = streamUrl;
      return this;
    }
    @Override
    public SapiStream.Builder mimeType(@Nullable String mimeType) {
      this.mimeType = mimeType;
      return this;
    }
    @Override
    public SapiStream.Builder manifest(String manifest) {
      if (manifest == null) {
        throw new NullPointerException("Null manifest");
      }
      this.manifest = manifest;
      return this;
    }
    @Override
    public SapiStream.Builder videoStreamMetaData(@Nullable VideoStreamMetaData videoStreamMetaData) {
      this.videoStreamMetaData = videoStreamMetaData;
      return this;
    }
    @Override
    public SapiStream.Builder audioStreamMetaData(@Nullable AudioStreamMetaData audioStreamMetaData) {
      this.audioStreamMetaData = audioStreamMetaData;
      return this;
    }
    @Override
    public SapiStream build() {
      // Each missing name is appended with a leading space, so with neither field set the message
      // reads "Missing required properties: streamUrl manifest". Since the setters reject null,
      // this check only catches fields that were never set.
      String missing = "";
      if (this.streamUrl == null) {
        missing += " streamUrl";
      }
      if (this.manifest == null) {
        missing += " manifest";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SapiStream(
          this.streamUrl,
          this.mimeType,
          this.manifest,
          this.videoStreamMetaData,
          this.audioStreamMetaData);
    }
  }

}
