/*
 * Describes a playable source with four optional values: a streaming URL, a manifest, a list of
 * SapiSourceItem entries and a content type. The final fields are set once by the constructor and
 * feed the getters, equals, hashCode and toString. The nested Builder fills them through chained
 * setters or copies them from an existing instance via toBuilder(). build() has no required
 * properties to check, so it always constructs an AutoValue_SapiSource from whatever was set,
 * including nothing.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_SapiSource extends SapiSource {

  private final String streamingUrl;

  private final String manifest;

  /**
   * The list is stored as the constructor received it, so changes made through that same reference
   * show up in getSourceItemList() and in equality.
   */
  private final List<SapiSourceItem> sourceItemList;

  private final String contentType;

  /**
   * Every parameter may be null and is stored unchanged.
   */
  public $AutoValue_SapiSource(
      @Nullable String streamingUrl,
      @Nullable String manifest,
      @Nullable List<SapiSourceItem> sourceItemList,
      @Nullable String contentType) {
    this.streamingUrl = streamingUrl;
    this.manifest = manifest;
    this.sourceItemList = sourceItemList;
    this.contentType = contentType;
  }

  @Nullable
  @Override
  public String getStreamingUrl() {
    return streamingUrl;
  }

  @Nullable
  @Override
  public String getManifest() {
    return manifest;
  }

  @Nullable
  @Override
  public List<SapiSourceItem> getSourceItemList() {
    return sourceItemList;
  }

  @Nullable
  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public String toString() {
    return "SapiSource{"
        + "streamingUrl=" + streamingUrl + ", "
        + "manifest=" + manifest + ", "
        + "sourceItemList=" + sourceItemList + ", "
        + "contentType=" + contentType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SapiSource qualifies and is read through its getters, so another subclass with matching
    // values also compares equal; null fails instanceof and yields false.
    if (o instanceof SapiSource) {
      SapiSource that = (SapiSource) o;
      // Null-safe per field: two nulls match and a single null fails. sourceItemList must hold
      // equal items in the same order.
      return (this.streamingUrl == null ? that.getStreamingUrl() == null : this.streamingUrl.equals(that.getStreamingUrl()))
           && (this.manifest == null ? that.getManifest() == null : this.manifest.equals(that.getManifest()))
           && (this.sourceItemList == null ? that.getSourceItemList() == null : this.sourceItemList.equals(that.getSourceItemList()))
           && (this.contentType == null ? that.getContentType() == null : this.contentType.equals(that.getContentType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs each field's hash in equals order, using 0 for null. An
    // all-null source hashes to 1000003 raised to the fourth power, wrapped to int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (streamingUrl == null) ? 0 : streamingUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (manifest == null) ? 0 : manifest.hashCode();
    h$ *= 1000003;
    h$ ^= (sourceItemList == null) ? 0 : sourceItemList.hashCode();
    h$ *= 1000003;
    h$ ^= (contentType == null) ? 0 : contentType.hashCode();
    return h$;
  }

  @Override
  public SapiSource.Builder toBuilder() {
    // Returns a Builder prefilled from this instance, so the caller can adjust some fields and
    // build a new SapiSource while leaving this one unchanged.
    return new Builder(this);
  }

  public static final class Builder extends SapiSource.Builder {
    private String streamingUrl;
    private String manifest;
    private List<SapiSourceItem> sourceItemList;
    private String contentType;
    public Builder() {
    }
    /**
     * Copies each value through the source's getters; the item list is shared by reference rather
     * than duplicated.
     */
    private Builder(SapiSource source) {
      this.streamingUrl = source.getStreamingUrl();
      this.manifest = source.getManifest();
      this.sourceItemList = source.getSourceItemList();
      this.contentType = source.getContentType();
    }
    @Override
    public SapiSource.Builder streamingUrl(String streamingUrl) {
      this.streamingUrl = streamingUrl;
      return this;
    }
    @Override
    public SapiSource.Builder manifest(String manifest) {
      this.manifest = manifest;
      return this;
    }
    @Override
    public SapiSource.Builder sourceItemList(List<SapiSourceItem> sourceItemList) {
      this.sourceItemList = sourceItemList;
      return this;
    }
    @Override
    public SapiSource.Builder contentType(String contentType) {
      this.contentType = contentType;
      return this;
    }
    @Override
    public SapiSource build() {
      // With nothing required, build() never throws for missing values. A fresh Builder yields an
      // all-null instance, which equals any other all-null SapiSource.
      return new AutoValue_SapiSource(
          this.streamingUrl,
          this.manifest,
          this.sourceItemList,
          this.contentType);
    }
  }

}
