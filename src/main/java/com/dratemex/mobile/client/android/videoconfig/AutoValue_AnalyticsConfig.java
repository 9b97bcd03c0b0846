/*
 * Holds three nullable strings that are set through the nested Builder and compared by value. The
 * Builder collects values with chained setters, and build() passes them to a new instance whose
 * fields are final. Builder fields start as null, so any setting left unset stays null. equals
 * accepts any AnalyticsConfig and reads the other side through its getters, so an instance can
 * equal another implementation that has the same values.
 */
package com.dratemex.mobile.client.android.videoconfig;

import androidx.annotation.Nullable;
import java.util.Objects;

/**
 * The AutoValue implementation of AnalyticsConfig: three optional Nielsen settings, value equality.
 */
final class AutoValue_AnalyticsConfig extends AnalyticsConfig {
  @Nullable private final String nielsenAppId;
  @Nullable private final String nielsenAppName;
  @Nullable private final String nielsenAppVersion;

  /**
   * Private, so instances come only from Builder.build().
   */
  private AutoValue_AnalyticsConfig(@Nullable String nielsenAppId, @Nullable String nielsenAppName,
      @Nullable String nielsenAppVersion) {
    this.nielsenAppId = nielsenAppId;
    this.nielsenAppName = nielsenAppName;
    this.nielsenAppVersion = nielsenAppVersion;
  }

  @Nullable
  @Override
  public String getNielsenAppId() {
    return nielsenAppId;
  }

  @Nullable
  @Override
  public String getNielsenAppName() {
    return nielsenAppName;
  }

  @Nullable
  @Override
  public String getNielsenAppVersion() {
    return nielsenAppVersion;
  }

  @Override
  public String toString() {
    // A null field prints as the text "null".
    return "AnalyticsConfig{nielsenAppId=" + nielsenAppId + ", nielsenAppName=" + nielsenAppName
        + ", nielsenAppVersion=" + nielsenAppVersion + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test also returns false for a null argument.
    if (!(o instanceof AnalyticsConfig)) {
      return false;
    }
    AnalyticsConfig that = (AnalyticsConfig) o;
    // Objects.equals treats two nulls as equal, so two configs with every setting unset are equal.
    return Objects.equals(nielsenAppId, that.getNielsenAppId())
        && Objects.equals(nielsenAppName, that.getNielsenAppName())
        && Objects.equals(nielsenAppVersion, that.getNielsenAppVersion());
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal configs get equal hashes.
    return Objects.hash(nielsenAppId, nielsenAppName, nielsenAppVersion);
  }

  /**
   * Mutable and not synchronized. A builder may build several times, and each call gives a new
   * instance holding the current values.
   */
  static final class Builder extends AnalyticsConfig.Builder {
    private String nielsenAppId;
    private String nielsenAppName;
    private String nielsenAppVersion;

    @Override
    public AnalyticsConfig.Builder setNielsenAppId(String appId) {
      this.nielsenAppId = appId;
      return this;
    }

    @Override
    public AnalyticsConfig.Builder setNielsenAppName(String appName) {
      this.nielsenAppName = appName;
      return this;
    }

    @Override
    public AnalyticsConfig.Builder setNielsenAppVersion(String appVersion) {
      this.nielsenAppVersion = appVersion;
      return this;
    }

    @Override
    public AnalyticsConfig build() {
      return new AutoValue_AnalyticsConfig(nielsenAppId, nielsenAppName, nielsenAppVersion);
    }
  }
}
