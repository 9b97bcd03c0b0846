/*
 * Holds a start and count pair with value-based equals, hashCode and toString, created through a
 * Builder that requires both values before it builds an AutoValue_SapiRecommendationsConfig.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

abstract class $AutoValue_SapiRecommendationsConfig extends SapiRecommendationsConfig {

  private final int start;

  private final int count;

  public $AutoValue_SapiRecommendationsConfig(
      int start,
      int count) {
    this.start = start;
    this.count = count;
  }

  @Override
  public int getStart() {
    return start;
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public String toString() {
    return "SapiRecommendationsConfig{"
        + "start=" + start + ", "
        + "count=" + count
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SapiRecommendationsConfig) {
      SapiRecommendationsConfig that = (SapiRecommendationsConfig) o;
      // Reads the other object through its getters, so any SapiRecommendationsConfig with the same
      // two ints is equal.
      return (this.start == that.getStart())
           && (this.count == that.getCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-then-XOR mix as the other value types. start 0 with count 0 gives
    // 1000003 times 1000003, wrapped to int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= start;
    h$ *= 1000003;
    h$ ^= count;
    return h$;
  }

  public static final class Builder extends SapiRecommendationsConfig.Builder {
    /**
     * Boxed so that null means unset; 0 is accepted as a real start or count.
     */
    private Integer start;
    private Integer count;
    public Builder() {
    }
    @Override
    public SapiRecommendationsConfig.Builder start(int start) {
      this.start = start;
      return this;
    }
    @Override
    public SapiRecommendationsConfig.Builder count(int count) {
      this.count = count;
      return this;
    }
    @Override
    public SapiRecommendationsConfig build() {
      // Both values must be set, but their ranges are not checked, so zero or negative values
      // pass. Setting only start throws "Missing required properties: count".
      String missing = "";
      if (this.start == null) {
        missing += " start";
      }
      if (this.count == null) {
        missing += " count";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SapiRecommendationsConfig(
          this.start,
          this.count);
    }
  }

}
