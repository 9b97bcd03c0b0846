/*
 * Immutable value describing one break: id and type strings, start offset, start time,
 * back-to-live duration, a list of SapiBreakItem entries, an active flag, custom info, a break
 * type, and width and height. Getters return the stored references directly, and equals, hashCode
 * and toString cover all eleven fields. The nested Builder holds boxed values so unset ones are
 * null. build requires the six primitive fields and lets the five reference fields stay null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

abstract class $AutoValue_SapiBreak extends SapiBreak {

  private final String id;

  private final String type;

  private final float startOffset;

  private final float startTime;

  private final float backToLiveDuration;

  /**
   * The list is stored by reference with no copy here. Later changes to it therefore show through
   * getBreakItems and change the results of equals and hashCode.
   */
  private final List<SapiBreakItem> breakItems;

  private final boolean active;

  private final Map<String, String> customInfo;

  private final String breakType;

  private final int width;

  private final int height;

  /**
   * Nullable parameters may be null. The primitive ones always hold a value, which is why the
   * Builder checks only those.
   */
  public $AutoValue_SapiBreak(
      @Nullable String id,
      @Nullable String type,
      float startOffset,
      float startTime,
      float backToLiveDuration,
      @Nullable List<SapiBreakItem> breakItems,
      boolean active,
      @Nullable Map<String, String> customInfo,
      @Nullable String breakType,
      int width,
      int height) {
    this.id = id;
    this.type = type;
    this.startOffset = startOffset;
    this.startTime = startTime;
    this.backToLiveDuration = backToLiveDuration;
    this.breakItems = breakItems;
    this.active = active;
    this.customInfo = customInfo;
    this.breakType = breakType;
    this.width = width;
    this.height = height;
  }

  @Nullable
  @Override
  public String getId() {
    return id;
  }

  @Nullable
  @Override
  public String getType() {
    return type;
  }

  @Override
  public float getStartOffset() {
    return startOffset;
  }

  @Override
  public float getStartTime() {
    return startTime;
  }

  @Override
  public float getBackToLiveDuration() {
    return backToLiveDuration;
  }

  @Nullable
  @Override
  public List<SapiBreakItem> getBreakItems() {
    return breakItems;
  }

  @Override
  public boolean getActive() {
    return active;
  }

  @Nullable
  @Override
  public Map<String, String> getCustomInfo() {
    return customInfo;
  }

  @Nullable
  @Override
  public String getBreakType() {
    return breakType;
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
  public String toString() {
    // Null fields print as "null", and breakItems and customInfo appear through their own
    // toString.
    return "SapiBreak{"
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "startOffset=" + startOffset + ", "
        + "startTime=" + startTime + ", "
        + "backToLiveDuration=" + backToLiveDuration + ", "
        + "breakItems=" + breakItems + ", "
        + "active=" + active + ", "
        + "customInfo=" + customInfo + ", "
        + "breakType=" + breakType + ", "
        + "width=" + width + ", "
        + "height=" + height
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SapiBreak is compared through its getters. A reference field matches when both sides are
    // null or equals holds, so a null list and an empty list differ.
    if (o instanceof SapiBreak) {
      SapiBreak that = (SapiBreak) o;
      return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
           && (this.type == null ? that.getType() == null : this.type.equals(that.getType()))
           && (Float.floatToIntBits(this.startOffset) == Float.floatToIntBits(that.getStartOffset()))
           && (Float.floatToIntBits(this.startTime) == Float.floatToIntBits(that.getStartTime()))
           && (Float.floatToIntBits(this.backToLiveDuration) == Float.floatToIntBits(that.getBackToLiveDuration()))
           && (this.breakItems == null ? that.getBreakItems() == null : this.breakItems.equals(that.getBreakItems()))
           && (this.active == that.getActive())
           && (this.customInfo == null ? that.getCustomInfo() == null : this.customInfo.equals(that.getCustomInfo()))
           && (this.breakType == null ? that.getBreakType() == null : this.breakType.equals(that.getBreakType()))
           && (this.width == that.getWidth())
           && (this.height == that.getHeight());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field in turn is mixed in by multiplying by 1000003 and then XORing in its hash; a null
    // reference adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : type.hashCode();
    h$ *= 1000003;
    // Hashes the same float bit pattern that equals compares, so equal breaks give equal hashes.
    h$ ^= Float.floatToIntBits(startOffset);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(startTime);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(backToLiveDuration);
    h$ *= 1000003;
    h$ ^= (breakItems == null) ? 0 : breakItems.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h$ ^= active ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (customInfo == null) ? 0 : customInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (breakType == null) ? 0 : breakType.hashCode();
    h$ *= 1000003;
    h$ ^= width;
    h$ *= 1000003;
    h$ ^= height;
    return h$;
  }

  /**
   * Boxed fields start as null, which marks them unset, and each setter returns the builder so
   * calls chain. build resets nothing, so a second build reuses the earlier values.
   */
  public static final class Builder extends SapiBreak.Builder {
    private String id;
    private String type;
    private Float startOffset;
    private Float startTime;
    private Float backToLiveDuration;
    private List<SapiBreakItem> breakItems;
    private Boolean active;
    private Map<String, String> customInfo;
    private String breakType;
    private Integer width;
    private Integer height;
    @Override
    public SapiBreak.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public SapiBreak.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public SapiBreak.Builder startOffset(float startOffset) {
      this.startOffset = startOffset;
      return this;
    }
    @Override
    public SapiBreak.Builder startTime(float startTime) {
      this.startTime = startTime;
      return this;
    }
    @Override
    public SapiBreak.Builder backToLiveDuration(float backToLiveDuration) {
      this.backToLiveDuration = backToLiveDuration;
      return this;
    }
    @Override
    public SapiBreak.Builder breakItems(List<SapiBreakItem> breakItems) {
      this.breakItems = breakItems;
      return this;
    }
    @Override
    public SapiBreak.Builder active(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public SapiBreak.Builder customInfo(Map<String, String> customInfo) {
      this.customInfo = customInfo;
      return this;
    }
    @Override
    public SapiBreak.Builder breakType(String breakType) {
      this.breakType = breakType;
      return this;
    }
    @Override
    public SapiBreak.Builder width(int width) {
      this.width = width;
      return this;
    }
    @Override
    public SapiBreak.Builder height(int height) {
      this.height = height;
      return this;
    }
    @Override
    public SapiBreak build() {
      // Only the six primitive-backed fields are required. For example, setting everything except
      // active and height throws "Missing required properties: active height".
      String missing = "";
      if (this.startOffset == null) {
        missing += " startOffset";
      }
      if (this.startTime == null) {
        missing += " startTime";
      }
      if (this.backToLiveDuration == null) {
        missing += " backToLiveDuration";
      }
      if (this.active == null) {
        missing += " active";
      }
      if (this.width == null) {
        missing += " width";
      }
      if (this.height == null) {
        missing += " height";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed values unbox here. The checks above ensure none of the required ones is null;
      // otherwise unboxing would throw NullPointerException.
      return new AutoValue_SapiBreak(
          this.id,
          this.type,
          this.startOffset,
          this.startTime,
          this.backToLiveDuration,
          this.breakItems,
          this.active,
          this.customInfo,
          this.breakType,
          this.width,
          this.height);
    }
  }

}
