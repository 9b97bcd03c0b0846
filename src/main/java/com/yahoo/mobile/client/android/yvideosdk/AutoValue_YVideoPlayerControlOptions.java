/*
 * Holds an immutable set of fifteen boolean flags for the video player's controls, and builds it
 * through a nested Builder that refuses to produce an instance until every flag has been set.
 * Callers set flags on the Builder in any order, then call build. build checks each boxed field
 * for null, throws if any are still unset, and otherwise unboxes them into the private
 * constructor. The resulting object exposes each flag through an accessor. Its equals, hashCode
 * and toString all derive from the same fifteen values, so two instances with identical flags
 * compare equal and hash alike.
 */
package com.yahoo.mobile.client.android.yvideosdk;


final class AutoValue_YVideoPlayerControlOptions extends YVideoPlayerControlOptions {

  /**
   * Values are fixed at construction and this class has no setters, so changing a flag means
   * building a new instance through the Builder.
   */
  private final boolean withTimeRemainingVisible;
  private final boolean withFullScreenToggleVisible;
  private final boolean withClosedCaptionsButtonVisible;
  private final boolean withPlayPauseButtonVisible;
  private final boolean withSeekBarVisible;
  private final boolean withSeekingEnabled;
  private final boolean withLoadingIndicator;
  private final boolean withErrorView;
  private final boolean withMuteIconVisible;
  private final boolean withPopOutVisible;
  private final boolean withMultiAudioVisible;
  private final boolean withCastVisible;
  private final boolean withLiveBadge;
  private final boolean withPoster;
  private final boolean withMoreInfo;

  /**
   * The constructor is private, so instances come only from the nested Builder's build, which has
   * already rejected any unset flag. The parameter order must match the argument order in build
   * exactly, because every parameter is a boolean and a swapped pair would still compile.
   */
  private AutoValue_YVideoPlayerControlOptions(
      final boolean withTimeRemainingVisible,
      final boolean withFullScreenToggleVisible,
      final boolean withClosedCaptionsButtonVisible,
      final boolean withPlayPauseButtonVisible,
      final boolean withSeekBarVisible,
      final boolean withSeekingEnabled,
      final boolean withLoadingIndicator,
      final boolean withErrorView,
      final boolean withMuteIconVisible,
      final boolean withPopOutVisible,
      final boolean withMultiAudioVisible,
      final boolean withCastVisible,
      final boolean withLiveBadge,
      final boolean withPoster,
      final boolean withMoreInfo) {
    this.withTimeRemainingVisible = withTimeRemainingVisible;
    this.withFullScreenToggleVisible = withFullScreenToggleVisible;
    this.withClosedCaptionsButtonVisible = withClosedCaptionsButtonVisible;
    this.withPlayPauseButtonVisible = withPlayPauseButtonVisible;
    this.withSeekBarVisible = withSeekBarVisible;
    this.withSeekingEnabled = withSeekingEnabled;
    this.withLoadingIndicator = withLoadingIndicator;
    this.withErrorView = withErrorView;
    this.withMuteIconVisible = withMuteIconVisible;
    this.withPopOutVisible = withPopOutVisible;
    this.withMultiAudioVisible = withMultiAudioVisible;
    this.withCastVisible = withCastVisible;
    this.withLiveBadge = withLiveBadge;
    this.withPoster = withPoster;
    this.withMoreInfo = withMoreInfo;
  }

  @Override
  public boolean equals(Object o) {
    // This identity shortcut skips the fifteen comparisons when an instance is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // Any YVideoPlayerControlOptions is accepted, not just this class, and the other side is read
    // through its accessors, so another subclass with the same flag values compares equal. A null
    // argument fails instanceof and falls through to false.
    if (o instanceof YVideoPlayerControlOptions) {
      YVideoPlayerControlOptions that = (YVideoPlayerControlOptions) o;
      // All fifteen flags must match, and && stops at the first difference.
      return this.withTimeRemainingVisible == that.withTimeRemainingVisible()
          && this.withFullScreenToggleVisible == that.withFullScreenToggleVisible()
          && this.withClosedCaptionsButtonVisible == that.withClosedCaptionsButtonVisible()
          && this.withPlayPauseButtonVisible == that.withPlayPauseButtonVisible()
          && this.withSeekBarVisible == that.withSeekBarVisible()
          && this.withSeekingEnabled == that.withSeekingEnabled()
          && this.withLoadingIndicator == that.withLoadingIndicator()
          && this.withErrorView == that.withErrorView()
          && this.withMuteIconVisible == that.withMuteIconVisible()
          && this.withPopOutVisible == that.withPopOutVisible()
          && this.withMultiAudioVisible == that.withMultiAudioVisible()
          && this.withCastVisible == that.withCastVisible()
          && this.withLiveBadge == that.withLiveBadge()
          && this.withPoster == that.withPoster()
          && this.withMoreInfo == that.withMoreInfo();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The flags are mixed in field order. Before each one, the running value is multiplied by
    // 1000003 and then XORed with 1231 for true or 1237 for false, the same values
    // Boolean.hashCode uses. Starting from 1, after the first flag h is 1000003 ^ 1231 = 1001100
    // when true, or 1000003 ^ 1237 = 1001110 when false. Later multiplications overflow int and
    // wrap as Java defines, so the result is deterministic. Because position affects the result,
    // two equal instances of this class get equal hashes, while swapping two flags' values
    // generally changes it.
    int h = 1;
    h *= 1000003;
    h ^= withTimeRemainingVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withFullScreenToggleVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withClosedCaptionsButtonVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withPlayPauseButtonVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withSeekBarVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withSeekingEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= withLoadingIndicator ? 1231 : 1237;
    h *= 1000003;
    h ^= withErrorView ? 1231 : 1237;
    h *= 1000003;
    h ^= withMuteIconVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withPopOutVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withMultiAudioVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withCastVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withLiveBadge ? 1231 : 1237;
    h *= 1000003;
    h ^= withPoster ? 1231 : 1237;
    h *= 1000003;
    h ^= withMoreInfo ? 1231 : 1237;
    return h;
  }

  /**
   * Every flag is listed as name=value in field order inside braces, for example
   * YVideoPlayerControlOptions{withTimeRemainingVisible=true, withFullScreenToggleVisible=false,
   * ...}. The first name sits in the StringBuilder's initial text, so each later append pair adds
   * a separator and the next name, then its value.
   */
  @Override
  public String toString() {
    // the shared helper appends the last value and the closing brace, then builds the string
    return new StringBuilder("YVideoPlayerControlOptions{withTimeRemainingVisible=")
        .append(withTimeRemainingVisible).append(", withFullScreenToggleVisible=")
        .append(withFullScreenToggleVisible).append(", withClosedCaptionsButtonVisible=")
        .append(withClosedCaptionsButtonVisible).append(", withPlayPauseButtonVisible=")
        .append(withPlayPauseButtonVisible).append(", withSeekBarVisible=").append(withSeekBarVisible)
        .append(", withSeekingEnabled=").append(withSeekingEnabled).append(", withLoadingIndicator=")
        .append(withLoadingIndicator).append(", withErrorView=").append(withErrorView)
        .append(", withMuteIconVisible=").append(withMuteIconVisible).append(", withPopOutVisible=")
        .append(withPopOutVisible).append(", withMultiAudioVisible=").append(withMultiAudioVisible)
        .append(", withCastVisible=").append(withCastVisible).append(", withLiveBadge=").append(withLiveBadge)
        .append(", withPoster=").append(withPoster).append(", withMoreInfo=").append(withMoreInfo).append("}").toString();
  }

  /**
   * Each accessor returns its stored flag unchanged, and equals reads the other object through
   * these same methods.
   */
  @Override
  public boolean withCastVisible() {
    return withCastVisible;
  }

  @Override
  public boolean withClosedCaptionsButtonVisible() {
    return withClosedCaptionsButtonVisible;
  }

  @Override
  public boolean withErrorView() {
    return withErrorView;
  }

  @Override
  public boolean withFullScreenToggleVisible() {
    return withFullScreenToggleVisible;
  }

  @Override
  public boolean withLiveBadge() {
    return withLiveBadge;
  }

  @Override
  public boolean withLoadingIndicator() {
    return withLoadingIndicator;
  }

  @Override
  public boolean withMoreInfo() {
    return withMoreInfo;
  }

  @Override
  public boolean withMultiAudioVisible() {
    return withMultiAudioVisible;
  }

  @Override
  public boolean withMuteIconVisible() {
    return withMuteIconVisible;
  }

  @Override
  public boolean withPlayPauseButtonVisible() {
    return withPlayPauseButtonVisible;
  }

  @Override
  public boolean withPopOutVisible() {
    return withPopOutVisible;
  }

  @Override
  public boolean withPoster() {
    return withPoster;
  }

  @Override
  public boolean withSeekBarVisible() {
    return withSeekBarVisible;
  }

  @Override
  public boolean withSeekingEnabled() {
    return withSeekingEnabled;
  }

  @Override
  public boolean withTimeRemainingVisible() {
    return withTimeRemainingVisible;
  }

  /**
   * Accumulates flag values until build is called. The fields are boxed Boolean so that null can
   * mark a flag that was never set; a primitive default of false would make an unset flag look the
   * same as one set to false.
   */
  static final class Builder extends YVideoPlayerControlOptions.Builder {
    private Boolean withTimeRemainingVisible;
    private Boolean withFullScreenToggleVisible;
    private Boolean withClosedCaptionsButtonVisible;
    private Boolean withPlayPauseButtonVisible;
    private Boolean withSeekBarVisible;
    private Boolean withSeekingEnabled;
    private Boolean withLoadingIndicator;
    private Boolean withErrorView;
    private Boolean withMuteIconVisible;
    private Boolean withPopOutVisible;
    private Boolean withMultiAudioVisible;
    private Boolean withCastVisible;
    private Boolean withLiveBadge;
    private Boolean withPoster;
    private Boolean withMoreInfo;
    /**
     * Each setter stores its value and returns this so calls can be chained. Setting the same flag
     * twice keeps the last value, and the Builder can still be changed after build because the
     * values are unboxed into a new object.
     */
    @Override
    public YVideoPlayerControlOptions.Builder withTimeRemainingVisible(boolean withTimeRemainingVisible) {
      this.withTimeRemainingVisible = withTimeRemainingVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withFullScreenToggleVisible(boolean withFullScreenToggleVisible) {
      this.withFullScreenToggleVisible = withFullScreenToggleVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withClosedCaptionsButtonVisible(boolean withClosedCaptionsButtonVisible) {
      this.withClosedCaptionsButtonVisible = withClosedCaptionsButtonVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withPlayPauseButtonVisible(boolean withPlayPauseButtonVisible) {
      this.withPlayPauseButtonVisible = withPlayPauseButtonVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withSeekBarVisible(boolean withSeekBarVisible) {
      this.withSeekBarVisible = withSeekBarVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withSeekingEnabled(boolean withSeekingEnabled) {
      this.withSeekingEnabled = withSeekingEnabled;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withLoadingIndicator(boolean withLoadingIndicator) {
      this.withLoadingIndicator = withLoadingIndicator;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withErrorView(boolean withErrorView) {
      this.withErrorView = withErrorView;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withMuteIconVisible(boolean withMuteIconVisible) {
      this.withMuteIconVisible = withMuteIconVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withPopOutVisible(boolean withPopOutVisible) {
      this.withPopOutVisible = withPopOutVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withMultiAudioVisible(boolean withMultiAudioVisible) {
      this.withMultiAudioVisible = withMultiAudioVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withCastVisible(boolean withCastVisible) {
      this.withCastVisible = withCastVisible;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withLiveBadge(boolean withLiveBadge) {
      this.withLiveBadge = withLiveBadge;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withPoster(boolean withPoster) {
      this.withPoster = withPoster;
      return this;
    }

    @Override
    public YVideoPlayerControlOptions.Builder withMoreInfo(boolean withMoreInfo) {
      this.withMoreInfo = withMoreInfo;
      return this;
    }

    /**
     * Builds a new options object from the current values, and the same Builder can be built again
     * after further setter calls.
     */
    @Override
    public YVideoPlayerControlOptions build() {
      // collects the names of all properties that were never set
      String missing = "";
      // Each unset flag appends a space and its name in field order, so the message lists every
      // gap at once rather than stopping at the first. For example, with only withPoster and
      // withMoreInfo unset, the exception reads "Missing required properties: withPoster
      // withMoreInfo". This first check assigns instead of concatenating because nothing has been
      // collected yet.
      if (this.withTimeRemainingVisible == null) {
        missing = " withTimeRemainingVisible";
      }
      if (this.withFullScreenToggleVisible == null) {
        missing = missing.concat(" withFullScreenToggleVisible");
      }
      if (this.withClosedCaptionsButtonVisible == null) {
        missing = missing.concat(" withClosedCaptionsButtonVisible");
      }
      if (this.withPlayPauseButtonVisible == null) {
        missing = missing.concat(" withPlayPauseButtonVisible");
      }
      if (this.withSeekBarVisible == null) {
        missing = missing.concat(" withSeekBarVisible");
      }
      if (this.withSeekingEnabled == null) {
        missing = missing.concat(" withSeekingEnabled");
      }
      if (this.withLoadingIndicator == null) {
        missing = missing.concat(" withLoadingIndicator");
      }
      if (this.withErrorView == null) {
        missing = missing.concat(" withErrorView");
      }
      if (this.withMuteIconVisible == null) {
        missing = missing.concat(" withMuteIconVisible");
      }
      if (this.withPopOutVisible == null) {
        missing = missing.concat(" withPopOutVisible");
      }
      if (this.withMultiAudioVisible == null) {
        missing = missing.concat(" withMultiAudioVisible");
      }
      if (this.withCastVisible == null) {
        missing = missing.concat(" withCastVisible");
      }
      if (this.withLiveBadge == null) {
        missing = missing.concat(" withLiveBadge");
      }
      if (this.withPoster == null) {
        missing = missing.concat(" withPoster");
      }
      if (this.withMoreInfo == null) {
        missing = missing.concat(" withMoreInfo");
      }
      // Throwing here guarantees that the constructor call below never unboxes a null Boolean,
      // which would otherwise throw NullPointerException.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:".concat(missing));
      }
      // The arguments follow the constructor's declared order, and since all are booleans, the
      // compiler cannot catch a value passed in the wrong position.
      return new AutoValue_YVideoPlayerControlOptions(
          this.withTimeRemainingVisible,
          this.withFullScreenToggleVisible,
          this.withClosedCaptionsButtonVisible,
          this.withPlayPauseButtonVisible,
          this.withSeekBarVisible,
          this.withSeekingEnabled,
          this.withLoadingIndicator,
          this.withErrorView,
          this.withMuteIconVisible,
          this.withPopOutVisible,
          this.withMultiAudioVisible,
          this.withCastVisible,
          this.withLiveBadge,
          this.withPoster,
          this.withMoreInfo);
    }
  }

}
