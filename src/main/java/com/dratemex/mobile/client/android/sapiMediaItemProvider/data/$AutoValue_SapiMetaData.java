/*
 * Holds one item's media metadata as twenty properties in final fields, which are set once by the
 * constructor and read back through the getters. equals, hashCode and toString are built from
 * those same twenty fields, so instances with matching values compare equal and hash alike. The
 * nested Builder gathers values through chained setters, either starting empty or copied from an
 * existing instance via toBuilder(). Its build() step rejects a builder where duration or
 * viewCount was never set, and otherwise constructs an AutoValue_SapiMetaData from the collected
 * values.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;

import java.util.List;
import java.util.Map;

/**
 * Declared abstract, so the objects Builder.build() hands out are AutoValue_SapiMetaData
 * instances.
 */
abstract class $AutoValue_SapiMetaData extends SapiMetaData {

  private final String posterUrl;

  private final String title;

  private final String description;

  /**
   * equals and hashCode compare this value by its bit pattern rather than with ==.
   */
  private final float duration;

  private final String articleUrl;

  private final String thumbnailUrl;

  private final String showName;

  private final String publishTime;

  private final String providerName;

  private final String liveLabel;

  private final String providerId;

  /**
   * The list fields keep the exact reference given to the constructor. If a caller later changes a
   * list it passed in, the getters, equals and hashCode reflect that change.
   */
  private final List<String> featuredArtistList;

  private final List<String> directorList;

  private final List<String> mainArtistList;

  private final List<String> labelList;

  private final List<Cue> cues;

  private final List<String> videoTypes;

  private final String genre;

  /**
   * Kept by reference like the lists, so later changes to the passed map show through
   * getVideoSegmentTitlesMap() and equality.
   */
  private final Map<String, String> videoSegmentTitlesMap;

  /**
   * Zero here is an ordinary count; the Builder separately tracks whether a count was supplied at
   * all.
   */
  private final long viewCount;

  /**
   * Every reference parameter may be null and is stored unchanged. duration and viewCount are
   * primitives, so every instance carries a concrete value for them.
   */
  public $AutoValue_SapiMetaData(
      @Nullable String posterUrl,
      @Nullable String title,
      @Nullable String description,
      float duration,
      @Nullable String articleUrl,
      @Nullable String thumbnailUrl,
      @Nullable String showName,
      @Nullable String publishTime,
      @Nullable String providerName,
      @Nullable String liveLabel,
      @Nullable String providerId,
      @Nullable List<String> featuredArtistList,
      @Nullable List<String> directorList,
      @Nullable List<String> mainArtistList,
      @Nullable List<String> labelList,
      @Nullable List<Cue> cues,
      @Nullable List<String> videoTypes,
      @Nullable String genre,
      @Nullable Map<String, String> videoSegmentTitlesMap,
      long viewCount) {
    this.posterUrl = posterUrl;
    this.title = title;
    this.description = description;
    this.duration = duration;
    this.articleUrl = articleUrl;
    this.thumbnailUrl = thumbnailUrl;
    this.showName = showName;
    this.publishTime = publishTime;
    this.providerName = providerName;
    this.liveLabel = liveLabel;
    this.providerId = providerId;
    this.featuredArtistList = featuredArtistList;
    this.directorList = directorList;
    this.mainArtistList = mainArtistList;
    this.labelList = labelList;
    this.cues = cues;
    this.videoTypes = videoTypes;
    this.genre = genre;
    this.videoSegmentTitlesMap = videoSegmentTitlesMap;
    this.viewCount = viewCount;
  }

  /**
   * The getters return the stored references directly; null means the value was left unset in the
   * Builder or was passed as null.
   */
  @Nullable
  @Override
  public String getPosterUrl() {
    return posterUrl;
  }

  @Nullable
  @Override
  public String getTitle() {
    return title;
  }

  @Nullable
  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public float getDuration() {
    // A Builder cannot reach construction without a duration, because build() throws when it is
    // unset.
    return duration;
  }

  @Nullable
  @Override
  public String getArticleUrl() {
    return articleUrl;
  }

  @Nullable
  @Override
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  @Nullable
  @Override
  public String getShowName() {
    return showName;
  }

  @Nullable
  @Override
  public String getPublishTime() {
    return publishTime;
  }

  @Nullable
  @Override
  public String getProviderName() {
    return providerName;
  }

  @Nullable
  @Override
  public String getLiveLabel() {
    return liveLabel;
  }

  @Nullable
  @Override
  public String getProviderId() {
    return providerId;
  }

  @Nullable
  @Override
  public List<String> getFeaturedArtistList() {
    return featuredArtistList;
  }

  @Nullable
  @Override
  public List<String> getDirectorList() {
    return directorList;
  }

  @Nullable
  @Override
  public List<String> getMainArtistList() {
    return mainArtistList;
  }

  @Nullable
  @Override
  public List<String> getLabelList() {
    return labelList;
  }

  @Nullable
  @Override
  public List<Cue> getCues() {
    return cues;
  }

  @Nullable
  @Override
  public List<String> getVideoTypes() {
    return videoTypes;
  }

  @Nullable
  @Override
  public String getGenre() {
    return genre;
  }

  @Nullable
  @Override
  public Map<String, String> getVideoSegmentTitlesMap() {
    return videoSegmentTitlesMap;
  }

  @Override
  public long getViewCount() {
    return viewCount;
  }

  /**
   * Lists every field in declaration order. Null values print as "null" through string
   * concatenation, and lists, cues and the map print with their own toString.
   */
  @Override
  public String toString() {
    return "SapiMetaData{"
        + "posterUrl=" + posterUrl + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "duration=" + duration + ", "
        + "articleUrl=" + articleUrl + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "showName=" + showName + ", "
        + "publishTime=" + publishTime + ", "
        + "providerName=" + providerName + ", "
        + "liveLabel=" + liveLabel + ", "
        + "providerId=" + providerId + ", "
        + "featuredArtistList=" + featuredArtistList + ", "
        + "directorList=" + directorList + ", "
        + "mainArtistList=" + mainArtistList + ", "
        + "labelList=" + labelList + ", "
        + "cues=" + cues + ", "
        + "videoTypes=" + videoTypes + ", "
        + "genre=" + genre + ", "
        + "videoSegmentTitlesMap=" + videoSegmentTitlesMap + ", "
        + "viewCount=" + viewCount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // A reference to the same object is equal without any field comparison.
    if (o == this) {
      return true;
    }
    // Accepts any SapiMetaData and reads the other side through its getters, so an instance of
    // another subclass with matching values also compares equal. A null argument fails instanceof
    // and returns false.
    if (o instanceof SapiMetaData) {
      SapiMetaData that = (SapiMetaData) o;
      // Each reference field is compared null-safely: two nulls match, a single null fails, and
      // otherwise equals() decides, so lists must hold equal elements in the same order. duration
      // goes through Float.floatToIntBits, which makes NaN equal NaN and 0.0f differ from -0.0f,
      // in line with hashCode. The && chain stops at the first mismatch.
      return (this.posterUrl == null ? that.getPosterUrl() == null : this.posterUrl.equals(that.getPosterUrl()))
           && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
           && (this.description == null ? that.getDescription() == null : this.description.equals(that.getDescription()))
           && (Float.floatToIntBits(this.duration) == Float.floatToIntBits(that.getDuration()))
           && (this.articleUrl == null ? that.getArticleUrl() == null : this.articleUrl.equals(that.getArticleUrl()))
           && (this.thumbnailUrl == null ? that.getThumbnailUrl() == null : this.thumbnailUrl.equals(that.getThumbnailUrl()))
           && (this.showName == null ? that.getShowName() == null : this.showName.equals(that.getShowName()))
           && (this.publishTime == null ? that.getPublishTime() == null : this.publishTime.equals(that.getPublishTime()))
           && (this.providerName == null ? that.getProviderName() == null : this.providerName.equals(that.getProviderName()))
           && (this.liveLabel == null ? that.getLiveLabel() == null : this.liveLabel.equals(that.getLiveLabel()))
           && (this.providerId == null ? that.getProviderId() == null : this.providerId.equals(that.getProviderId()))
           && (this.featuredArtistList == null ? that.getFeaturedArtistList() == null : this.featuredArtistList.equals(that.getFeaturedArtistList()))
           && (this.directorList == null ? that.getDirectorList() == null : this.directorList.equals(that.getDirectorList()))
           && (this.mainArtistList == null ? that.getMainArtistList() == null : this.mainArtistList.equals(that.getMainArtistList()))
           && (this.labelList == null ? that.getLabelList() == null : this.labelList.equals(that.getLabelList()))
           && (this.cues == null ? that.getCues() == null : this.cues.equals(that.getCues()))
           && (this.videoTypes == null ? that.getVideoTypes() == null : this.videoTypes.equals(that.getVideoTypes()))
           && (this.genre == null ? that.getGenre() == null : this.genre.equals(that.getGenre()))
           && (this.videoSegmentTitlesMap == null ? that.getVideoSegmentTitlesMap() == null : this.videoSegmentTitlesMap.equals(that.getVideoSegmentTitlesMap()))
           && (this.viewCount == that.getViewCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and then
    // XORs in that field's hash, using 0 for null. Int overflow wraps silently. For example, with
    // all references null, duration 0f and viewCount 0, every XOR adds 0, so the result is 1000003
    // multiplied by itself twenty times in wrapping int arithmetic.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (posterUrl == null) ? 0 : posterUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : title.hashCode();
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : description.hashCode();
    h$ *= 1000003;
    // Uses the same bit pattern as equals, so objects that compare equal, including ones holding
    // NaN, also hash equal.
    h$ ^= Float.floatToIntBits(duration);
    h$ *= 1000003;
    h$ ^= (articleUrl == null) ? 0 : articleUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (showName == null) ? 0 : showName.hashCode();
    h$ *= 1000003;
    h$ ^= (publishTime == null) ? 0 : publishTime.hashCode();
    h$ *= 1000003;
    h$ ^= (providerName == null) ? 0 : providerName.hashCode();
    h$ *= 1000003;
    h$ ^= (liveLabel == null) ? 0 : liveLabel.hashCode();
    h$ *= 1000003;
    h$ ^= (providerId == null) ? 0 : providerId.hashCode();
    h$ *= 1000003;
    h$ ^= (featuredArtistList == null) ? 0 : featuredArtistList.hashCode();
    h$ *= 1000003;
    h$ ^= (directorList == null) ? 0 : directorList.hashCode();
    h$ *= 1000003;
    h$ ^= (mainArtistList == null) ? 0 : mainArtistList.hashCode();
    h$ *= 1000003;
    h$ ^= (labelList == null) ? 0 : labelList.hashCode();
    h$ *= 1000003;
    h$ ^= (cues == null) ? 0 : cues.hashCode();
    h$ *= 1000003;
    h$ ^= (videoTypes == null) ? 0 : videoTypes.hashCode();
    h$ *= 1000003;
    h$ ^= (genre == null) ? 0 : genre.hashCode();
    h$ *= 1000003;
    h$ ^= (videoSegmentTitlesMap == null) ? 0 : videoSegmentTitlesMap.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit count into 32 bits by XORing its high and low halves. For example,
    // viewCount 1L << 32 gives high half 1 and low half 0, which contributes 1.
    h$ ^= (int) ((viewCount >>> 32) ^ viewCount);
    return h$;
  }

  @Override
  public SapiMetaData.Builder toBuilder() {
    // Returns a Builder prefilled with this instance's values, so a caller can change some
    // properties and build a new object while this one stays as it is.
    return new Builder(this);
  }

  /**
   * A mutable builder whose fields all start null; setters and build() share these fields until
   * build() copies them into a new instance.
   */
  public static final class Builder extends SapiMetaData.Builder {
    private String posterUrl;
    private String title;
    private String description;
    /**
     * Boxed so that null can mean "never set"; a primitive float would default to 0f and build()
     * could not tell a missing duration from a zero one.
     */
    private Float duration;
    private String articleUrl;
    private String thumbnailUrl;
    private String showName;
    private String publishTime;
    private String providerName;
    private String liveLabel;
    private String providerId;
    private List<String> featuredArtistList;
    private List<String> directorList;
    private List<String> mainArtistList;
    private List<String> labelList;
    private List<Cue> cues;
    private List<String> videoTypes;
    private String genre;
    private Map<String, String> videoSegmentTitlesMap;
    private Long viewCount;

    /**
     * Starts with nothing set, so build() throws until both duration and viewCount have been
     * supplied.
     */
    public Builder() {
    }

    /**
     * Copies through getters, so the source may be any SapiMetaData. Autoboxing marks duration and
     * viewCount as set, so a builder from toBuilder() never fails the required-property check.
     * Lists and the map are shared by reference with the source.
     */
    private Builder(SapiMetaData source) {
      this.posterUrl = source.getPosterUrl();
      this.title = source.getTitle();
      this.description = source.getDescription();
      this.duration = source.getDuration();
      this.articleUrl = source.getArticleUrl();
      this.thumbnailUrl = source.getThumbnailUrl();
      this.showName = source.getShowName();
      this.publishTime = source.getPublishTime();
      this.providerName = source.getProviderName();
      this.liveLabel = source.getLiveLabel();
      this.providerId = source.getProviderId();
      this.featuredArtistList = source.getFeaturedArtistList();
      this.directorList = source.getDirectorList();
      this.mainArtistList = source.getMainArtistList();
      this.labelList = source.getLabelList();
      this.cues = source.getCues();
      this.videoTypes = source.getVideoTypes();
      this.genre = source.getGenre();
      this.videoSegmentTitlesMap = source.getVideoSegmentTitlesMap();
      this.viewCount = source.getViewCount();
    }

    @Override
    public SapiMetaData.Builder posterUrl(String posterUrl) {
      // Each setter overwrites any earlier value, accepts null and returns this for chaining; the
      // last call wins.
      this.posterUrl = posterUrl;
      return this;
    }

    @Override
    public SapiMetaData.Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public SapiMetaData.Builder description(String description) {
      this.description = description;
      return this;
    }

    @Override
    public SapiMetaData.Builder duration(float duration) {
      // Autoboxing the float marks duration as set for the check in build().
      this.duration = duration;
      return this;
    }

    @Override
    public SapiMetaData.Builder articleUrl(String articleUrl) {
      this.articleUrl = articleUrl;
      return this;
    }

    @Override
    public SapiMetaData.Builder thumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
      return this;
    }

    @Override
    public SapiMetaData.Builder showName(String showName) {
      this.showName = showName;
      return this;
    }

    @Override
    public SapiMetaData.Builder publishTime(String publishTime) {
      this.publishTime = publishTime;
      return this;
    }

    @Override
    public SapiMetaData.Builder providerName(String providerName) {
      this.providerName = providerName;
      return this;
    }

    @Override
    public SapiMetaData.Builder liveLabel(String liveLabel) {
      this.liveLabel = liveLabel;
      return this;
    }

    @Override
    public SapiMetaData.Builder providerId(String providerId) {
      this.providerId = providerId;
      return this;
    }

    @Override
    public SapiMetaData.Builder featuredArtistList(List<String> featuredArtistList) {
      this.featuredArtistList = featuredArtistList;
      return this;
    }

    @Override
    public SapiMetaData.Builder directorList(List<String> directorList) {
      this.directorList = directorList;
      return this;
    }

    @Override
    public SapiMetaData.Builder mainArtistList(List<String> mainArtistList) {
      this.mainArtistList = mainArtistList;
      return this;
    }

    @Override
    public SapiMetaData.Builder labelList(List<String> labelList) {
      this.labelList = labelList;
      return this;
    }

    @Override
    public SapiMetaData.Builder cues(List<Cue> cues) {
      this.cues = cues;
      return this;
    }

    @Override
    public SapiMetaData.Builder videoTypes(List<String> videoTypes) {
      this.videoTypes = videoTypes;
      return this;
    }

    @Override
    public SapiMetaData.Builder genre(String genre) {
      this.genre = genre;
      return this;
    }

    @Override
    public SapiMetaData.Builder videoSegmentTitlesMap(Map<String, String> videoSegmentTitlesMap) {
      this.videoSegmentTitlesMap = videoSegmentTitlesMap;
      return this;
    }

    @Override
    public SapiMetaData.Builder viewCount(long viewCount) {
      // Autoboxing the long marks viewCount as set, including when the count is 0.
      this.viewCount = viewCount;
      return this;
    }

    @Override
    public SapiMetaData build() {
      // Collects the name of every unset required property before failing, so one exception
      // reports them all. A fresh Builder with neither set throws "Missing required properties:
      // duration viewCount".
      String missing = "";
      if (this.duration == null) {
        missing += " duration";
      }
      if (this.viewCount == null) {
        missing += " viewCount";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // duration and viewCount are unboxed into primitive parameters here; the check above ensures
      // neither is null at this point, where unboxing a null would throw NullPointerException. The
      // builder keeps its values, so calling build() again yields another equal instance that
      // shares the same list and map references.
      return new AutoValue_SapiMetaData(
          this.posterUrl,
          this.title,
          this.description,
          this.duration,
          this.articleUrl,
          this.thumbnailUrl,
          this.showName,
          this.publishTime,
          this.providerName,
          this.liveLabel,
          this.providerId,
          this.featuredArtistList,
          this.directorList,
          this.mainArtistList,
          this.labelList,
          this.cues,
          this.videoTypes,
          this.genre,
          this.videoSegmentTitlesMap,
          this.viewCount);
    }
  }

}
