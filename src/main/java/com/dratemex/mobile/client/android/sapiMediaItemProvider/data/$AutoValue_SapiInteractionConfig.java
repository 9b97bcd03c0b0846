/*
 * Immutable value holding interaction settings: whether seeking is allowed, a skip offset, a
 * chrome-less flag, and three optional strings for the click URL, ad-choice URL and ad-choice
 * icon. Getters return the fields as stored, and equals, hashCode and toString use all six. The
 * Builder keeps values in boxed fields that are null until set. build requires the two booleans
 * and the float, and accepts null for the three strings.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

abstract class $AutoValue_SapiInteractionConfig extends SapiInteractionConfig {

  private final boolean allowSeek;

  private final float allowSkipOffset;

  private final boolean chromeLess;

  private final String clickUrl;

  private final String adChoiceUrl;

  private final String adChoiceIcon;

  /**
   * The three strings are Nullable. The two booleans and the float always carry a value, and the
   * Builder enforces that they were set.
   */
  public $AutoValue_SapiInteractionConfig(
      boolean allowSeek,
      float allowSkipOffset,
      boolean chromeLess,
      @Nullable String clickUrl,
      @Nullable String adChoiceUrl,
      @Nullable String adChoiceIcon) {
    this.allowSeek = allowSeek;
    this.allowSkipOffset = allowSkipOffset;
    this.chromeLess = chromeLess;
    this.clickUrl = clickUrl;
    this.adChoiceUrl = adChoiceUrl;
    this.adChoiceIcon = adChoiceIcon;
  }

  @Override
  public boolean getAllowSeek() {
    return allowSeek;
  }

  @Override
  public float getAllowSkipOffset() {
    return allowSkipOffset;
  }

  @Override
  public boolean getChromeLess() {
    return chromeLess;
  }

  @Nullable
  @Override
  public String getClickUrl() {
    return clickUrl;
  }

  @Nullable
  @Override
  public String getAdChoiceUrl() {
    return adChoiceUrl;
  }

  @Nullable
  @Override
  public String getAdChoiceIcon() {
    return adChoiceIcon;
  }

  @Override
  public String toString() {
    return "SapiInteractionConfig{"
        + "allowSeek=" + allowSeek + ", "
        + "allowSkipOffset=" + allowSkipOffset + ", "
        + "chromeLess=" + chromeLess + ", "
        + "clickUrl=" + clickUrl + ", "
        + "adChoiceUrl=" + adChoiceUrl + ", "
        + "adChoiceIcon=" + adChoiceIcon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any SapiInteractionConfig through its getters. Two strings match when both
    // are null or String.equals holds.
    if (o instanceof SapiInteractionConfig) {
      SapiInteractionConfig that = (SapiInteractionConfig) o;
      return (this.allowSeek == that.getAllowSeek())
           && (Float.floatToIntBits(this.allowSkipOffset) == Float.floatToIntBits(that.getAllowSkipOffset()))
           && (this.chromeLess == that.getChromeLess())
           && (this.clickUrl == null ? that.getClickUrl() == null : this.clickUrl.equals(that.getClickUrl()))
           && (this.adChoiceUrl == null ? that.getAdChoiceUrl() == null : this.adChoiceUrl.equals(that.getAdChoiceUrl()))
           && (this.adChoiceIcon == null ? that.getAdChoiceIcon() == null : this.adChoiceIcon.equals(that.getAdChoiceIcon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Field hashes are folded in declaration order by multiplying by 1000003 and then XORing in
    // the next one. Booleans count as 1231 or 1237, like Boolean.hashCode, and null strings count
    // as 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= allowSeek ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(allowSkipOffset);
    h$ *= 1000003;
    h$ ^= chromeLess ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (clickUrl == null) ? 0 : clickUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (adChoiceUrl == null) ? 0 : adChoiceUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (adChoiceIcon == null) ? 0 : adChoiceIcon.hashCode();
    return h$;
  }

  /**
   * Boxed fields tell "never set" (null) apart from false or 0.0f, which primitives could not do.
   * Each setter returns the builder so calls chain.
   */
  public static final class Builder extends SapiInteractionConfig.Builder {
    private Boolean allowSeek;
    private Float allowSkipOffset;
    private Boolean chromeLess;
    private String clickUrl;
    private String adChoiceUrl;
    private String adChoiceIcon;
    @Override
    public SapiInteractionConfig.Builder allowSeek(boolean allowSeek) {
      this.allowSeek = allowSeek;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder allowSkipOffset(float allowSkipOffset) {
      this.allowSkipOffset = allowSkipOffset;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder chromeLess(boolean chromeLess) {
      this.chromeLess = chromeLess;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder clickUrl(String clickUrl) {
      this.clickUrl = clickUrl;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder adChoiceUrl(String adChoiceUrl) {
      this.adChoiceUrl = adChoiceUrl;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder adChoiceIcon(String adChoiceIcon) {
      this.adChoiceIcon = adChoiceIcon;
      return this;
    }
    @Override
    public SapiInteractionConfig build() {
      // Collects each missing required name with a leading space. For instance, a builder with
      // only allowSeek set fails with "Missing required properties: allowSkipOffset chromeLess".
      String missing = "";
      if (this.allowSeek == null) {
        missing += " allowSeek";
      }
      if (this.allowSkipOffset == null) {
        missing += " allowSkipOffset";
      }
      if (this.chromeLess == null) {
        missing += " chromeLess";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The three required values unbox here after the null checks above, so unboxing does not
      // throw. Unset optional strings pass through as null.
      return new AutoValue_SapiInteractionConfig(
          this.allowSeek,
          this.allowSkipOffset,
          this.chromeLess,
          this.clickUrl,
          this.adChoiceUrl,
          this.adChoiceIcon);
    }
  }

}
