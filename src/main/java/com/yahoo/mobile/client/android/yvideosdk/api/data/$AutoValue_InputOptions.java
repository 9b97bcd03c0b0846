/*
 * Holds one immutable set of video input settings and gives it value equality, hashing and a
 * nested builder. The constructor rejects null for networkHeaders, experienceName, experienceType,
 * experienceBucket, lightboxVideosMode and customOptions. All other reference fields may be null.
 * Builder collects values through chained setters, and its autoBuild reports every unset required
 * property in one exception before handing the values to the AutoValue_InputOptions constructor.
 * toBuilder copies every current value into a new Builder, so a caller can change a few settings
 * and build a new instance. Maps, lists and the Location are stored by reference, so mutating them
 * later changes what the getters return and what hashCode yields.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.location.Location;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;


/**
 * Abstract, so instances come only from a concrete subclass such as AutoValue_InputOptions. Every
 * getter here overrides an accessor of InputOptions and returns its field unchanged.
 */
abstract class $AutoValue_InputOptions extends InputOptions {

  /**
   * Required and never null after construction. equals and hashCode call methods on it without a
   * null guard.
   */
  private final Map<String, String> networkHeaders;

  /**
   * Nullable, and its getter is deprecated. The int rawVideoScaleType beside it is the value that
   * autoBuild requires.
   */
  private final ImageView.ScaleType videoScaleType;

  private final ImageView.ScaleType imageScaleType;

  /**
   * Plain int with no range check here. Builder keeps it boxed, so autoBuild can tell an unset
   * value from zero.
   */
  private final int rawVideoScaleType;

  private final int rawImageScaleType;

  private final String videoUUid;

  private final String experienceName;

  private final String experienceType;

  private final String experienceBucket;

  private final String videoUrl;

  private final String posterUrl;

  private final Location location;

  private final int mimeType;

  private final String channelId;

  private final String channelAlias;

  private final List<String> videoUUidList;
  /**
   * Nullable like videoUUidList. equals compares it element by element through List.equals, so
   * order matters.
   */
  private final List<YVideoMetadata> videoMetadataList;

  private final String lightboxVideosMode;

  private final boolean repeatMode;

  private final Map<String, String> videoSegmentTitlesMap;

  private final boolean isVertical;

  private final boolean continuousPlayEnabled;

  private final String adDebug;

  private final String ncpBucketId;

  /**
   * Stored as a primitive float. equals and hashCode compare its bit pattern, not its numeric
   * value.
   */
  private final float aspectRatio;

  private final Map<String, String> customOptions;

  private final InstrumentationParams instrumentationParamOptions;

  public $AutoValue_InputOptions(
      Map<String, String> networkHeaders,
      @Nullable ImageView.ScaleType videoScaleType,
      @Nullable ImageView.ScaleType imageScaleType,
      int rawVideoScaleType,
      int rawImageScaleType,
      @Nullable String videoUUid,
      String experienceName,
      String experienceType,
      String experienceBucket,
      @Nullable String videoUrl,
      @Nullable String posterUrl,
      @Nullable Location location,
      int mimeType,
      @Nullable String channelId,
      @Nullable String channelAlias,
      @Nullable List<String> videoUUidList,
      @Nullable List<YVideoMetadata> videoMetadataList,
      String lightboxVideosMode,
      boolean repeatMode,
      @Nullable Map<String, String> videoSegmentTitlesMap,
      boolean isVertical,
      boolean continuousPlayEnabled,
      @Nullable String adDebug,
      @Nullable String ncpBucketId,
      float aspectRatio,
      Map<String, String> customOptions,
      @Nullable InstrumentationParams instrumentationParamOptions) {
    // Checks run in parameter order, and the first null required argument throws at once. If both
    // networkHeaders and customOptions are null, the message names only networkHeaders.
    if (networkHeaders == null) {
      throw new NullPointerException("Null networkHeaders");
    }
    this.networkHeaders = networkHeaders;
    this.videoScaleType = videoScaleType;
    this.imageScaleType = imageScaleType;
    this.rawVideoScaleType = rawVideoScaleType;
    this.rawImageScaleType = rawImageScaleType;
    this.videoUUid = videoUUid;
    if (experienceName == null) {
      throw new NullPointerException("Null experienceName");
    }
    this.experienceName = experienceName;
    if (experienceType == null) {
      throw new NullPointerException("Null experienceType");
    }
    this.experienceType = experienceType;
    if (experienceBucket == null) {
      throw new NullPointerException("Null experienceBucket");
    }
    this.experienceBucket = experienceBucket;
    this.videoUrl = videoUrl;
    this.posterUrl = posterUrl;
    this.location = location;
    this.mimeType = mimeType;
    this.channelId = channelId;
    this.channelAlias = channelAlias;
    this.videoUUidList = videoUUidList;
    this.videoMetadataList = videoMetadataList;
    if (lightboxVideosMode == null) {
      throw new NullPointerException("Null lightboxVideosMode");
    }
    this.lightboxVideosMode = lightboxVideosMode;
    this.repeatMode = repeatMode;
    this.videoSegmentTitlesMap = videoSegmentTitlesMap;
    this.isVertical = isVertical;
    this.continuousPlayEnabled = continuousPlayEnabled;
    this.adDebug = adDebug;
    this.ncpBucketId = ncpBucketId;
    this.aspectRatio = aspectRatio;
    if (customOptions == null) {
      throw new NullPointerException("Null customOptions");
    }
    this.customOptions = customOptions;
    this.instrumentationParamOptions = instrumentationParamOptions;
  }

  @Override
  public Map<String, String> getNetworkHeaders() {
    return networkHeaders;
  }

  @Deprecated
  @Nullable
  @Override
  public ImageView.ScaleType getVideoScaleType() {
    return videoScaleType;
  }

  @Deprecated
  @Nullable
  @Override
  public ImageView.ScaleType getImageScaleType() {
    return imageScaleType;
  }

  @Override
  public int getRawVideoScaleType() {
    return rawVideoScaleType;
  }

  @Override
  public int getRawImageScaleType() {
    return rawImageScaleType;
  }

  @Nullable
  @Override
  public String getVideoUUid() {
    return videoUUid;
  }

  @Override
  public String getExperienceName() {
    return experienceName;
  }

  @Override
  public String getExperienceType() {
    return experienceType;
  }

  @Override
  public String getExperienceBucket() {
    return experienceBucket;
  }

  @Nullable
  @Override
  public String getVideoUrl() {
    return videoUrl;
  }

  @Nullable
  @Override
  public String getPosterUrl() {
    return posterUrl;
  }

  @Nullable
  @Override
  public Location getLocation() {
    return location;
  }

  @Override
  public int getMimeType() {
    return mimeType;
  }

  @Nullable
  @Override
  public String getChannelId() {
    return channelId;
  }

  @Nullable
  @Override
  public String getChannelAlias() {
    return channelAlias;
  }

  @Nullable
  @Override
  public List<String> getVideoUUidList() {
    return videoUUidList;
  }

  @Nullable
  @Override
  public List<YVideoMetadata> getVideoMetadataList() {
    return videoMetadataList;
  }

  @Override
  public String getLightboxVideosMode() {
    return lightboxVideosMode;
  }

  @Override
  public boolean getRepeatMode() {
    return repeatMode;
  }

  @Nullable
  @Override
  public Map<String, String> getVideoSegmentTitlesMap() {
    return videoSegmentTitlesMap;
  }

  @Override
  public boolean getIsVertical() {
    return isVertical;
  }

  @Override
  public boolean isContinuousPlayEnabled() {
    return continuousPlayEnabled;
  }

  @Nullable
  @Override
  public String getAdDebug() {
    return adDebug;
  }

  @Nullable
  @Override
  public String getNcpBucketId() {
    return ncpBucketId;
  }

  @Override
  public float getAspectRatio() {
    return aspectRatio;
  }

  @Override
  public Map<String, String> getCustomOptions() {
    return customOptions;
  }

  @Nullable
  @Override
  public InstrumentationParams getInstrumentationParamOptions() {
    return instrumentationParamOptions;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any InputOptions, not only this class, and reads the other side through its getters.
    // Nullable fields count as equal when both are null, and otherwise fall back to equals.
    // Required fields call equals directly, which is sound because the constructor forbids null
    // there.
    if (o instanceof InputOptions) {
      InputOptions that = (InputOptions) o;
      // aspectRatio goes through Float.floatToIntBits, so two NaN values compare equal while 0.0f
      // and -0.0f do not. This keeps equals consistent with hashCode.
      return (this.networkHeaders.equals(that.getNetworkHeaders()))
           && ((this.videoScaleType == null) ? (that.getVideoScaleType() == null) : this.videoScaleType.equals(that.getVideoScaleType()))
           && ((this.imageScaleType == null) ? (that.getImageScaleType() == null) : this.imageScaleType.equals(that.getImageScaleType()))
           && (this.rawVideoScaleType == that.getRawVideoScaleType())
           && (this.rawImageScaleType == that.getRawImageScaleType())
           && ((this.videoUUid == null) ? (that.getVideoUUid() == null) : this.videoUUid.equals(that.getVideoUUid()))
           && (this.experienceName.equals(that.getExperienceName()))
           && (this.experienceType.equals(that.getExperienceType()))
           && (this.experienceBucket.equals(that.getExperienceBucket()))
           && ((this.videoUrl == null) ? (that.getVideoUrl() == null) : this.videoUrl.equals(that.getVideoUrl()))
           && ((this.posterUrl == null) ? (that.getPosterUrl() == null) : this.posterUrl.equals(that.getPosterUrl()))
           && ((this.location == null) ? (that.getLocation() == null) : this.location.equals(that.getLocation()))
           && (this.mimeType == that.getMimeType())
           && ((this.channelId == null) ? (that.getChannelId() == null) : this.channelId.equals(that.getChannelId()))
           && ((this.channelAlias == null) ? (that.getChannelAlias() == null) : this.channelAlias.equals(that.getChannelAlias()))
           && ((this.videoUUidList == null) ? (that.getVideoUUidList() == null) : this.videoUUidList.equals(that.getVideoUUidList()))
           && ((this.videoMetadataList == null) ? (that.getVideoMetadataList() == null) : this.videoMetadataList.equals(that.getVideoMetadataList()))
           && (this.lightboxVideosMode.equals(that.getLightboxVideosMode()))
           && (this.repeatMode == that.getRepeatMode())
           && ((this.videoSegmentTitlesMap == null) ? (that.getVideoSegmentTitlesMap() == null) : this.videoSegmentTitlesMap.equals(that.getVideoSegmentTitlesMap()))
           && (this.isVertical == that.getIsVertical())
           && (this.continuousPlayEnabled == that.isContinuousPlayEnabled())
           && ((this.adDebug == null) ? (that.getAdDebug() == null) : this.adDebug.equals(that.getAdDebug()))
           && ((this.ncpBucketId == null) ? (that.getNcpBucketId() == null) : this.ncpBucketId.equals(that.getNcpBucketId()))
           && (Float.floatToIntBits(this.aspectRatio) == Float.floatToIntBits(that.getAspectRatio()))
           && (this.customOptions.equals(that.getCustomOptions()))
           && ((this.instrumentationParamOptions == null) ? (that.getInstrumentationParamOptions() == null) : this.instrumentationParamOptions.equals(that.getInstrumentationParamOptions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash, letting int overflow wrap. A null field adds 0. With an empty networkHeaders
    // map, whose hashCode is 0, h$ stays 1000003 after the first field. Any field added to equals
    // must be added here as well, or equal objects could hash differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= networkHeaders.hashCode();
    h$ *= 1000003;
    h$ ^= (videoScaleType == null) ? 0 : videoScaleType.hashCode();
    h$ *= 1000003;
    h$ ^= (imageScaleType == null) ? 0 : imageScaleType.hashCode();
    h$ *= 1000003;
    // Primitive ints are XORed in directly as their own hash.
    h$ ^= rawVideoScaleType;
    h$ *= 1000003;
    h$ ^= rawImageScaleType;
    h$ *= 1000003;
    h$ ^= (videoUUid == null) ? 0 : videoUUid.hashCode();
    h$ *= 1000003;
    h$ ^= experienceName.hashCode();
    h$ *= 1000003;
    h$ ^= experienceType.hashCode();
    h$ *= 1000003;
    h$ ^= experienceBucket.hashCode();
    h$ *= 1000003;
    h$ ^= (videoUrl == null) ? 0 : videoUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (posterUrl == null) ? 0 : posterUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (location == null) ? 0 : location.hashCode();
    h$ *= 1000003;
    h$ ^= mimeType;
    h$ *= 1000003;
    h$ ^= (channelId == null) ? 0 : channelId.hashCode();
    h$ *= 1000003;
    h$ ^= (channelAlias == null) ? 0 : channelAlias.hashCode();
    h$ *= 1000003;
    h$ ^= (videoUUidList == null) ? 0 : videoUUidList.hashCode();
    h$ *= 1000003;
    h$ ^= (videoMetadataList == null) ? 0 : videoMetadataList.hashCode();
    h$ *= 1000003;
    h$ ^= lightboxVideosMode.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the same values Boolean.hashCode returns for true and false.
    h$ ^= repeatMode ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (videoSegmentTitlesMap == null) ? 0 : videoSegmentTitlesMap.hashCode();
    h$ *= 1000003;
    h$ ^= isVertical ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= continuousPlayEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (adDebug == null) ? 0 : adDebug.hashCode();
    h$ *= 1000003;
    h$ ^= (ncpBucketId == null) ? 0 : ncpBucketId.hashCode();
    h$ *= 1000003;
    // Uses the same bit pattern that equals compares, so NaN hashes the same way every time.
    h$ ^= Float.floatToIntBits(aspectRatio);
    h$ *= 1000003;
    h$ ^= customOptions.hashCode();
    h$ *= 1000003;
    h$ ^= (instrumentationParamOptions == null) ? 0 : instrumentationParamOptions.hashCode();
    return h$;
  }

  @Override
  public InputOptions.Builder toBuilder() {
    // Passes a dummy 0 to the public two-argument constructor, which only forwards to the private
    // copying constructor.
    return new Builder(this, 0);
  }

  /**
   * Mutable and not synchronized. Primitive properties are boxed here so that null can mean never
   * set, which autoBuild relies on.
   */
  public static final class Builder extends InputOptions.Builder {
    private Map<String, String> networkHeaders;
    private ImageView.ScaleType videoScaleType;
    private ImageView.ScaleType imageScaleType;
    private Integer rawVideoScaleType;
    private Integer rawImageScaleType;
    private String videoUUid;
    private String experienceName;
    private String experienceType;
    private String experienceBucket;
    private String videoUrl;
    private String posterUrl;
    private Location location;
    private Integer mimeType;
    private String channelId;
    private String channelAlias;
    private List<String> videoUUidList;
    private List<YVideoMetadata> videoMetadataList;
    private String lightboxVideosMode;
    private Boolean repeatMode;
    private Map<String, String> videoSegmentTitlesMap;
    private Boolean isVertical;
    private Boolean continuousPlayEnabled;
    private String adDebug;
    private String ncpBucketId;
    private Float aspectRatio;
    private Map<String, String> customOptions;
    private InstrumentationParams instrumentationParamOptions;
    /**
     * The int argument is ignored. This constructor only delegates to the private copy constructor
     * below.
     */
    public Builder(InputOptions source, int unused) {
      this(source);
    }
    /**
     * Leaves every property null. networkHeaders, both raw scale types, the three experience
     * strings, mimeType, lightboxVideosMode, repeatMode, isVertical, continuousPlayEnabled,
     * aspectRatio and customOptions must all be set before autoBuild succeeds.
     */
    public Builder() {
    }
    /**
     * Reads every getter of source, so each boxed primitive becomes non-null. A builder copied
     * from a constructed instance passes autoBuild without further calls. References are copied,
     * not their contents, so the new builder shares maps and lists with source.
     */
    private Builder(InputOptions source) {
      this.networkHeaders = source.getNetworkHeaders();
      this.videoScaleType = source.getVideoScaleType();
      this.imageScaleType = source.getImageScaleType();
      this.rawVideoScaleType = source.getRawVideoScaleType();
      this.rawImageScaleType = source.getRawImageScaleType();
      this.videoUUid = source.getVideoUUid();
      this.experienceName = source.getExperienceName();
      this.experienceType = source.getExperienceType();
      this.experienceBucket = source.getExperienceBucket();
      this.videoUrl = source.getVideoUrl();
      this.posterUrl = source.getPosterUrl();
      this.location = source.getLocation();
      this.mimeType = source.getMimeType();
      this.channelId = source.getChannelId();
      this.channelAlias = source.getChannelAlias();
      this.videoUUidList = source.getVideoUUidList();
      this.videoMetadataList = source.getVideoMetadataList();
      this.lightboxVideosMode = source.getLightboxVideosMode();
      this.repeatMode = source.getRepeatMode();
      this.videoSegmentTitlesMap = source.getVideoSegmentTitlesMap();
      this.isVertical = source.getIsVertical();
      this.continuousPlayEnabled = source.isContinuousPlayEnabled();
      this.adDebug = source.getAdDebug();
      this.ncpBucketId = source.getNcpBucketId();
      this.aspectRatio = source.getAspectRatio();
      this.customOptions = source.getCustomOptions();
      this.instrumentationParamOptions = source.getInstrumentationParamOptions();
    }
    @Override
    public InputOptions.Builder networkHeaders(Map<String, String> networkHeaders) {
      // Required setters throw here, so a null fails at the call site rather than later in
      // autoBuild.
      if (networkHeaders == null) {
        throw new NullPointerException("Null networkHeaders");
      }
      this.networkHeaders = networkHeaders;
      return this;
    }
    @Override
    public InputOptions.Builder videoScaleType(ImageView.ScaleType videoScaleType) {
      // Optional setters accept null, which clears a value copied in by toBuilder.
      this.videoScaleType = videoScaleType;
      return this;
    }
    @Override
    public InputOptions.Builder imageScaleType(ImageView.ScaleType imageScaleType) {
      this.imageScaleType = imageScaleType;
      return this;
    }
    @Override
    public InputOptions.Builder rawVideoScaleType(int rawVideoScaleType) {
      // The int is autoboxed to Integer. Once set it can never return to null, since no setter
      // takes a boxed value.
      this.rawVideoScaleType = rawVideoScaleType;
      return this;
    }
    @Override
    public InputOptions.Builder rawImageScaleType(int rawImageScaleType) {
      this.rawImageScaleType = rawImageScaleType;
      return this;
    }
    @Override
    public InputOptions.Builder videoUUid(String videoUUid) {
      this.videoUUid = videoUUid;
      return this;
    }
    @Override
    public InputOptions.Builder experienceName(String experienceName) {
      if (experienceName == null) {
        throw new NullPointerException("Null experienceName");
      }
      this.experienceName = experienceName;
      return this;
    }
    @Override
    public InputOptions.Builder experienceType(String experienceType) {
      if (experienceType == null) {
        throw new NullPointerException("Null experienceType");
      }
      this.experienceType = experienceType;
      return this;
    }
    @Override
    public InputOptions.Builder experienceBucket(String experienceBucket) {
      if (experienceBucket == null) {
        throw new NullPointerException("Null experienceBucket");
      }
      this.experienceBucket = experienceBucket;
      return this;
    }
    @Override
    public InputOptions.Builder videoUrl(String videoUrl) {
      this.videoUrl = videoUrl;
      return this;
    }
    @Override
    public InputOptions.Builder posterUrl(String posterUrl) {
      this.posterUrl = posterUrl;
      return this;
    }
    @Override
    public InputOptions.Builder location(Location location) {
      this.location = location;
      return this;
    }
    @Override
    public InputOptions.Builder mimeType(int mimeType) {
      this.mimeType = mimeType;
      return this;
    }
    @Override
    public InputOptions.Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }
    @Override
    public InputOptions.Builder channelAlias(String channelAlias) {
      this.channelAlias = channelAlias;
      return this;
    }
    @Override
    public InputOptions.Builder videoUUidList(List<String> videoUUidList) {
      this.videoUUidList = videoUUidList;
      return this;
    }
    @Override
    public InputOptions.Builder videoMetadataList(List<YVideoMetadata> videoMetadataList) {
      this.videoMetadataList = videoMetadataList;
      return this;
    }
    @Override
    public InputOptions.Builder lightboxVideosMode(String lightboxVideosMode) {
      if (lightboxVideosMode == null) {
        throw new NullPointerException("Null lightboxVideosMode");
      }
      this.lightboxVideosMode = lightboxVideosMode;
      return this;
    }
    @Override
    public InputOptions.Builder repeatMode(boolean repeatMode) {
      this.repeatMode = repeatMode;
      return this;
    }
    @Override
    public InputOptions.Builder videoSegmentTitlesMap(Map<String, String> videoSegmentTitlesMap) {
      this.videoSegmentTitlesMap = videoSegmentTitlesMap;
      return this;
    }
    @Override
    public InputOptions.Builder isVertical(boolean isVertical) {
      this.isVertical = isVertical;
      return this;
    }
    @Override
    public InputOptions.Builder continuousPlayEnabled(boolean continuousPlayEnabled) {
      this.continuousPlayEnabled = continuousPlayEnabled;
      return this;
    }
    @Override
    public InputOptions.Builder adDebug(String adDebug) {
      this.adDebug = adDebug;
      return this;
    }
    @Override
    public InputOptions.Builder ncpBucketId(String ncpBucketId) {
      this.ncpBucketId = ncpBucketId;
      return this;
    }
    @Override
    public InputOptions.Builder aspectRatio(float aspectRatio) {
      this.aspectRatio = aspectRatio;
      return this;
    }
    @Override
    public InputOptions.Builder customOptions(Map<String, String> customOptions) {
      if (customOptions == null) {
        throw new NullPointerException("Null customOptions");
      }
      this.customOptions = customOptions;
      return this;
    }
    @Override
    public InputOptions.Builder instrumentationParamOptions(InstrumentationParams instrumentationParamOptions) {
      this.instrumentationParamOptions = instrumentationParamOptions;
      return this;
    }
    @Override
    public InputOptions autoBuild() {
      // Appends each unset required name with a leading space. If only experienceName and mimeType
      // are unset, the message reads "Missing required properties: experienceName mimeType".
      // Optional fields are not checked and may stay null.
      String missing = "";
      if (this.networkHeaders == null) {
        missing += " networkHeaders";
      }
      if (this.rawVideoScaleType == null) {
        missing += " rawVideoScaleType";
      }
      if (this.rawImageScaleType == null) {
        missing += " rawImageScaleType";
      }
      if (this.experienceName == null) {
        missing += " experienceName";
      }
      if (this.experienceType == null) {
        missing += " experienceType";
      }
      if (this.experienceBucket == null) {
        missing += " experienceBucket";
      }
      if (this.mimeType == null) {
        missing += " mimeType";
      }
      if (this.lightboxVideosMode == null) {
        missing += " lightboxVideosMode";
      }
      if (this.repeatMode == null) {
        missing += " repeatMode";
      }
      if (this.isVertical == null) {
        missing += " isVertical";
      }
      if (this.continuousPlayEnabled == null) {
        missing += " continuousPlayEnabled";
      }
      if (this.aspectRatio == null) {
        missing += " aspectRatio";
      }
      if (this.customOptions == null) {
        missing += " customOptions";
      }
      // Throws only after all checks, so one failure lists every missing property at once.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxes the Integer, Boolean and Float fields into the constructor's primitive parameters.
      // The checks above guarantee they are non-null, so unboxing cannot throw
      // NullPointerException. The constructor then repeats its own null checks on the required
      // references.
      return new AutoValue_InputOptions(
          this.networkHeaders,
          this.videoScaleType,
          this.imageScaleType,
          this.rawVideoScaleType,
          this.rawImageScaleType,
          this.videoUUid,
          this.experienceName,
          this.experienceType,
          this.experienceBucket,
          this.videoUrl,
          this.posterUrl,
          this.location,
          this.mimeType,
          this.channelId,
          this.channelAlias,
          this.videoUUidList,
          this.videoMetadataList,
          this.lightboxVideosMode,
          this.repeatMode,
          this.videoSegmentTitlesMap,
          this.isVertical,
          this.continuousPlayEnabled,
          this.adDebug,
          this.ncpBucketId,
          this.aspectRatio,
          this.customOptions,
          this.instrumentationParamOptions);
    }
  }
}
