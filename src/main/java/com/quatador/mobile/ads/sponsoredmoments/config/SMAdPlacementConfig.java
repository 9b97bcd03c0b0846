package com.quatador.mobile.ads.sponsoredmoments.config;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdNegativeFeedbackOptions;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamDynamicCreativeListener;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.GAMAdLoadListener;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.ui.AdInstrumentationCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.AdRefreshOptions;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the per-placement ad settings, built through Builder. adPosition is the only field that
 * can be reassigned through a method after construction. The remaining non-final fields are public
 * and can be written directly.
 */
public class SMAdPlacementConfig {

  public int adPosition;
  public final boolean horizontalPlacement;
  public final ISMAdPlacementCallback sMAdPlacementCallback;
  public final ISMAdClickCallback sMAdClickCallback;
  public final ViewGroup.MarginLayoutParams ctaMarginParams;
  public final String adUnitString;
  public final boolean autoplayOverride;
  public final boolean darkMode;
  public final String[] adUnitArray;
  public boolean enableMuteUnMute = true;
  public boolean enableAssetsPrefetch = false;
  public boolean disableAdFetch = false;
  public boolean pauseAdAtStart = false;
  public boolean advertiseWithUs = false;
  public boolean goAdFree = false;
  public boolean goPremium = false;
  public boolean goPlus = false;
  /**
   * Replaced by the constructor argument. Builder supplies 110 by default.
   */
  public int adHideLayoutHeight = 110;
  public boolean disableAdHeader = false;
  public boolean fujiStyleToast = false;
  public boolean disableScrollableVideo = false;
  public int peekAdPostScrollMillis = 0;
  public boolean keepFujiActivitySession = false;
  public boolean ignoreThrottlingTimeLimit = false;
  public boolean disableExpandAnimation = false;
  public boolean disableExitAnimation = false;
  public JSONObject articleAdMetaObj = null;
  public boolean peekAdLayout = false;
  public boolean enableVideoPencilAdAnimation = false;
  public boolean enableVideoLargeCardAdLogoAnimation = false;
  public FlashSaleCountdownType flashSaleCountDownType = FlashSaleCountdownType.FLASH_SALE_COUNTDOWN_TYPE_DEFAULT;
  public final String largeCardCTA;
  public boolean disableVideoContainerResize = false;
  public boolean enableFujiStyle = false;
  public int appInstallLayoutId = 0;
  public AppInstallRatingType appInstallRatingType = AppInstallRatingType.APP_INSTALL_RATING_TYPE_DEFAULT;
  public final ArticleAdMeta articleAdMeta;
  public boolean enableCloseAd = false;
  public boolean enableGraphicalAdStyleV2 = false;
  public boolean hideCTAIfUnavailable = false;
  public boolean enableGamAdPlaceholder = false;
  public TaboolaUtils.TaboolaPlaceholderOptions taboolaAdPlaceholderOptions = null;
  public final HashMap<String, Object> pageContextParams;
  public boolean onDemandFetch = false;
  public boolean enableRefillAdIfBelowLimit = true;
  public boolean enableGAMAdLabel = true;
  public final AdInstrumentationCallback adInstrumentationCallback;
  public final GAMAdLoadListener gAMAdLoadListener;
  public final GamDynamicCreativeListener gamDynamicCreativeListener;
  public final AdRefreshOptions adRefreshOptions;
  public final TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions;
  public final AdNegativeFeedbackOptions adNegativeFeedbackOptions;
  public boolean enableAdaptiveBanners = false;

  /**
   * Arguments are positional and many share the boolean type, so their order must match
   * createAdPlacementConfig exactly. A swap compiles without error but silently exchanges
   * settings.
   */
  public SMAdPlacementConfig(int adPosition,
                              boolean horizontalPlacement,
                              ISMAdPlacementCallback SMAdPlacementCallback,
                              ISMAdClickCallback SMAdClickCallback,
                              ViewGroup.MarginLayoutParams customCTAMarginParams, String adUnitString, boolean autoplayOverride,
                              boolean enableMuteUnMute, boolean enableAssetsPrefetch, boolean disableAdFetch,
                              boolean pauseAdAtStart, boolean advertiseWithUs, boolean goAdFree, int ad_hide_layout_height,
                              boolean disableAdHeader, boolean fujiStyle, boolean darkMode,
                              boolean goPremium, String[] adUnitArray, boolean disableScrollableVideo, int peekAdPostScrollMillis
          , boolean keepFujiActivitySession, boolean ignoreThrottlingTimeLimit, boolean disableExpandAnimation
          , boolean disableExitAnimation,boolean goPlus,JSONObject articleAdMetaObj, boolean peekAdLayout, boolean enableVideoPencilAdAnimation,
                              FlashSaleCountdownType flashSaleCountDownType, String largeCardCTA,
                              boolean disableVideoContainerResize,boolean enableFujiStyle,int appInstallLayoutId, AppInstallRatingType appInstallRatingValueType,
                              boolean enableCloseAd,  boolean enableGraphicalAdStyleV2, boolean enableVideoLargeCardAdLogoAnimation,
                              boolean hideCTAIfUnavailable,
                              boolean enableGamAdPlaceholder,
                              TaboolaUtils.TaboolaPlaceholderOptions taboolaPlaceholderOptions, HashMap pageContextParams,
                              boolean onDemandFetch, boolean enableRefillAdIfBelowLimit, boolean enableGAMAdLabel,
                              AdInstrumentationCallback adInstrumentationCallback,
                              final GAMAdLoadListener gAMAdLoadListener,
                              GamDynamicCreativeListener gamDynamicCreativeListener,
                              final AdRefreshOptions adRefreshOptions,
                              final TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions,
                              final AdNegativeFeedbackOptions adNegativeFeedbackOptions,
                              boolean enableAdaptiveBanners) {

    // Every field initializer above is overwritten here. The defaults that actually take effect
    // are the ones in Builder.
    this.adPosition = adPosition;
    this.horizontalPlacement = horizontalPlacement;
    this.sMAdPlacementCallback = SMAdPlacementCallback;
    this.sMAdClickCallback = SMAdClickCallback;
    this.ctaMarginParams = customCTAMarginParams;
    this.adUnitString = adUnitString;
    this.autoplayOverride = autoplayOverride;
    this.enableMuteUnMute = enableMuteUnMute;
    this.enableAssetsPrefetch = enableAssetsPrefetch;
    this.disableAdFetch = disableAdFetch;
    this.pauseAdAtStart = pauseAdAtStart;
    this.advertiseWithUs = advertiseWithUs;
    this.goAdFree = goAdFree;
    this.goPremium = goPremium;
    this.adHideLayoutHeight = ad_hide_layout_height;
    this.disableAdHeader = disableAdHeader;
    this.fujiStyleToast = fujiStyle;
    this.darkMode = darkMode;
    // The array is kept by reference, so later changes to the caller's array are visible through
    // this config.
    this.adUnitArray = adUnitArray;
    this.disableScrollableVideo = disableScrollableVideo;
    this.peekAdPostScrollMillis = peekAdPostScrollMillis;
    this.keepFujiActivitySession = keepFujiActivitySession;
    this.ignoreThrottlingTimeLimit = ignoreThrottlingTimeLimit;
    this.disableExpandAnimation = disableExpandAnimation;
    this.disableExitAnimation = disableExitAnimation;
    this.goPlus = goPlus;
    this.articleAdMetaObj = articleAdMetaObj;
    // The parsed form is derived once, here. Later assignments to the public articleAdMetaObj
    // field are not reflected in articleAdMeta or in the value pushed to the fetcher.
    this.articleAdMeta = MiscUtils.convertArticleAdMetaData(articleAdMetaObj);
    this.peekAdLayout = peekAdLayout;
    this.enableVideoPencilAdAnimation = enableVideoPencilAdAnimation;
    this.enableVideoLargeCardAdLogoAnimation = enableVideoLargeCardAdLogoAnimation;
    this.flashSaleCountDownType = flashSaleCountDownType;
    this.largeCardCTA = largeCardCTA;
    this.disableVideoContainerResize = disableVideoContainerResize;
    this.enableFujiStyle = enableFujiStyle;
    this.appInstallLayoutId = appInstallLayoutId;
    this.appInstallRatingType = appInstallRatingValueType;
    this.enableCloseAd = enableCloseAd;
    this.enableGraphicalAdStyleV2 = enableGraphicalAdStyleV2;
    this.hideCTAIfUnavailable = hideCTAIfUnavailable;
    this.enableGamAdPlaceholder = enableGamAdPlaceholder;
    this.taboolaAdPlaceholderOptions = taboolaPlaceholderOptions;
    // The builder's map is stored by reference, not copied. Calling setPageContextParams on the
    // same builder after createAdPlacementConfig changes this config's map too, and configs built
    // from one builder share a single map.
    this.pageContextParams = pageContextParams;
    this.onDemandFetch = onDemandFetch;
    this.enableRefillAdIfBelowLimit = enableRefillAdIfBelowLimit;
    this.enableGAMAdLabel = enableGAMAdLabel;
    this.adInstrumentationCallback = adInstrumentationCallback;
    // Every construction writes this config's parsed metadata into the shared fetcher singleton.
    // The most recently built config therefore wins, even one built without article metadata.
    SMAdFetcher.getInstance().setArticleAdMeta(this.articleAdMeta);
    this.gAMAdLoadListener = gAMAdLoadListener;
    this.gamDynamicCreativeListener = gamDynamicCreativeListener;
    this.adRefreshOptions = adRefreshOptions;
    this.taboolaFeedbackButtonOptions = taboolaFeedbackButtonOptions;
    this.adNegativeFeedbackOptions = adNegativeFeedbackOptions;
    this.enableAdaptiveBanners = enableAdaptiveBanners;
  }

  public int getAdHideLayoutHeight() {
    return adHideLayoutHeight;
  }

  public AdInstrumentationCallback getAdInstrumentationCallback() {
    return adInstrumentationCallback;
  }

  public AdNegativeFeedbackOptions getAdNegativeFeedbackOptions() {
    return adNegativeFeedbackOptions;
  }

  public int getAdPosition() {
    return adPosition;
  }

  public AdRefreshOptions getAdRefreshOptions() {
    return adRefreshOptions;
  }

  public String getAdUnitString() {
    return adUnitString;
  }

  public boolean getAdvertiseWithUs() {
    return this.advertiseWithUs;
  }

  public int getAppInstallLayoutId() {
    return appInstallLayoutId;
  }

  public AppInstallRatingType getAppInstallRatingType() {
    return appInstallRatingType;
  }

  public ArticleAdMeta getArticleAdMeta() {
    return articleAdMeta;
  }

  public JSONObject getArticleAdMetaObj() {
    return this.articleAdMetaObj;
  }

  public boolean getAutoplayOverride() {
    return autoplayOverride;
  }

  public ViewGroup.MarginLayoutParams getCTAMarginParams() {
    return this.ctaMarginParams;
  }

  public boolean getDarkMode() {
    return this.darkMode;
  }

  public boolean getDisableAdFetch() {
    return disableAdFetch;
  }

  public boolean getDisableAdHeader() {
    return disableAdHeader;
  }

  public boolean getDisableExitAnimation() {
    return disableExitAnimation;
  }

  public boolean getDisableExpandAnimation() {
    return disableExpandAnimation;
  }

  public boolean getDisableScrollableVideo() {
    return disableScrollableVideo;
  }

  public boolean getDisableVideoContainerResize() {
    return disableVideoContainerResize;
  }

  public boolean getEnableAdaptiveBanners() {
    return enableAdaptiveBanners;
  }

  public boolean getEnableAssetsPrefetch() {
    return enableAssetsPrefetch;
  }

  public boolean getEnableCloseAd() {
    return enableCloseAd;
  }

  public boolean getEnableFujiStyle() {
    return enableFujiStyle;
  }

  public boolean getEnableGAMAdLabel() {
    return enableGAMAdLabel;
  }

  public boolean getEnableGamAdPlaceholder() {
    return enableGamAdPlaceholder;
  }

  public boolean getEnableGraphicalAdStyleV2() {
    return enableGraphicalAdStyleV2;
  }

  public boolean getEnableMuteUnMute() {
    return enableMuteUnMute;
  }

  public boolean getEnableVideoLargeCardAdLogoAnimation() {
    return this.enableVideoLargeCardAdLogoAnimation;
  }

  public boolean getEnableVideoPencilAdAnimation() {
    return enableVideoPencilAdAnimation;
  }

  public FlashSaleCountdownType getFlashSaleCountDownType() {
    return flashSaleCountDownType;
  }

  public boolean getFujiStyleToast() {
    return fujiStyleToast;
  }

  public GAMAdLoadListener getGAMAdLoadListener() {
    return this.gAMAdLoadListener;
  }

  public GamDynamicCreativeListener getGamDynamicCreativeListener() {
    return gamDynamicCreativeListener;
  }

  public  boolean getGoAdFree() {
    return this.goAdFree;
  }

  public boolean getGoPlus() {
    return goPlus;
  }

  public boolean getGoPremium() {
    return goPremium;
  }

  public boolean getHideCTAIfUnavailable() {
    return hideCTAIfUnavailable;
  }

  public boolean getIgnoreThrottlingTimeLimit() {
    return ignoreThrottlingTimeLimit;
  }

  public boolean getKeepFujiActivitySession() {
    return keepFujiActivitySession;
  }

  public String getLargeCardCTA() {
    return largeCardCTA;
  }

  public HashMap<String, Object> getPageContextParams() {
    return pageContextParams;
  }

  public boolean getPauseAdAtStart() {
    return this.pauseAdAtStart;
  }

  public boolean getPeekAdLayout() {
    return peekAdLayout;
  }

  public int getPeekAdPostScrollMillis() {
    return peekAdPostScrollMillis;
  }

  public ISMAdClickCallback getSMAdClickCallback() {
    return this.sMAdClickCallback;
  }

  public ISMAdPlacementCallback getSMAdPlacementCallback() {
    return this.sMAdPlacementCallback;
  }

  /**
   * Only index 1 is exposed as the secondary unit. It is null unless the array has at least two
   * entries, the same condition as isMMWaterfall.
   */
  public String getSecondaryAdUnitString() {
    if(adUnitArray != null && adUnitArray.length > 1) {
      return adUnitArray[1];
    }
    return null;
  }

  public TaboolaUtils.TaboolaPlaceholderOptions getTaboolaAdPlaceholderOptions() {
    return taboolaAdPlaceholderOptions;
  }

  public TaboolaUtils.TaboolaFeedbackButtonOptions getTaboolaFeedbackButtonOptions() {
    return taboolaFeedbackButtonOptions;
  }
  public String[] getmAdUnitArray() {
    return adUnitArray;
  }

  public boolean isHorizontalPlacement() {
    return this.horizontalPlacement;
  }

  /**
   * A null or empty array counts as neither a waterfall nor a primary unit. A single entry is
   * primary, and two or more entries are a waterfall.
   */
  public boolean isMMWaterfall() {
    return adUnitArray != null && adUnitArray.length > 1;
  }

  public boolean isOnDemandFetch() {
    return onDemandFetch;
  }

  /**
   * True only for exactly one entry. This is independent of adUnitString, which is set by a
   * separate overload.
   */
  public boolean isPrimaryAdUnit() {
    return adUnitArray != null && adUnitArray.length == 1;
  }

  public boolean enableRefillAdIfBelowLimit() {
    return this.enableRefillAdIfBelowLimit;
  }

  /**
   * adPosition is not final so that a placement can be moved after the config has been built.
   */
  public void setAdPosition(int adPosition) {
    this.adPosition = adPosition;
  }

  public enum AppInstallRatingType {
    APP_INSTALL_RATING_TYPE_COMPACT,
    APP_INSTALL_RATING_TYPE_DEFAULT
  }

  public enum FlashSaleCountdownType {
    FLASH_SALE_COUNTDOWN_TYPE_FULL,
    FLASH_SALE_COUNTDOWN_TYPE_COMPACT,
    FLASH_SALE_COUNTDOWN_TYPE_DEFAULT
  }

  public interface ISMAdClickCallback {
    /**
     * Triggered everytime ad is clicked.
     *
     */
    default void onAdClick(String requestId, String groupId, String userToken, String url, Boolean isToggleClick, String clickType) {
    }
  }

  public interface ISMAdPlacementCallback {

    /**
     * On Ad Hide.
     */
    void onAdHide();

    /**
     * On Go Ad Free.
     */
    void onGoAdFree();

    /**
     * On Go Premium.
     */
    void onGoPremium();

    /**
     * On Ad ready.
     */
    void onAdReady();

    /**
     * On Ad error.
     *
     * @param error the error code
     */
    void onAdError(int error);
  }

  public interface ISMAdStreamPlacementCallback {

    /**
     * On Ad ready.
     */
    void onStreamAdReady();

    /**
     * On Ad error.
     *
     * @param error the error
     */
    void onStreamAdError(String error);
  }

  /**
   * Fields start with the effective defaults: mute/unmute, refill below limit and the GAM ad label
   * are on, adHideLayoutHeight is 110, and everything else is off, zero or null.
   */
  public static class Builder {

    public int adPosition = 0;
    public boolean horizontalPlacement = false;
    public ISMAdPlacementCallback sMAdPlacementCallback;
    public ISMAdClickCallback sMAdClickCallback;
    public ViewGroup.MarginLayoutParams ctaMarginParams;
    public String adUnitString;
    public boolean autoplayOverride;
    public boolean darkMode;
    public String[] adUnitArray;
    public boolean enableMuteUnMute = true;
    public boolean enableAssetsPrefetch = false;
    public boolean disableAdFetch = false;
    public boolean pauseAdAtStart = false;
    public boolean advertiseWithUs = false;
    public boolean goAdFree = false;
    public boolean goPremium = false;
    public boolean goPlus = false;
    public int adHideLayoutHeight = 110;
    public boolean disableAdHeader = false;
    public boolean fujiStyleToast = false;
    public boolean disableScrollableVideo = false;
    public int peekAdPostScrollMillis = 0;
    public boolean keepFujiActivitySession = false;
    public boolean ignoreThrottlingTimeLimit = false;
    public boolean disableExpandAnimation = false;
    public boolean disableExitAnimation = false;
    public JSONObject articleAdMetaObj;
    public boolean peekAdLayout = false;
    public boolean enableVideoPencilAdAnimation = false;
    public boolean enableVideoLargeCardAdLogoAnimation = false;
    public FlashSaleCountdownType flashSaleCountDownType = FlashSaleCountdownType.FLASH_SALE_COUNTDOWN_TYPE_DEFAULT;
    public String largeCardCTA;
    public boolean disableVideoContainerResize = false;
    public boolean enableFujiStyle = false;
    /**
     * Zero is never a valid Android resource id, so it means no app install layout was supplied.
     */
    public int appInstallLayoutId = 0;
    public AppInstallRatingType appInstallRatingType = AppInstallRatingType.APP_INSTALL_RATING_TYPE_DEFAULT;
    public boolean enableCloseAd = false;
    public boolean enableGraphicalAdStyleV2 = false;
    public boolean hideCTAIfUnavailable = false;
    public boolean enableGamAdPlaceholder = false;
    public TaboolaUtils.TaboolaPlaceholderOptions taboolaAdPlaceholderOptions = null;
    /**
     * Final and created once per builder, so setPageContextParams only ever adds to this map. See
     * the note in the constructor about sharing.
     */
    public final HashMap<String, Object> pageContextParams = new HashMap<>();
    public boolean onDemandFetch = false;
    public boolean enableRefillAdIfBelowLimit = true;
    public boolean enableGAMAdLabel = true;
    public AdInstrumentationCallback adInstrumentationCallback;
    public GAMAdLoadListener gAMAdLoadListener;
    public GamDynamicCreativeListener gamDynamicCreativeListener;
    public AdRefreshOptions adRefreshOptions;
    public TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions;
    public AdNegativeFeedbackOptions adNegativeFeedbackOptions;
    public boolean enableAdaptiveBanners = false;

    public Builder() {
    }

    /**
     * Sets the layout size to use the layout params provided in the layout.
     *
     * @param useLayoutParams when true, uses layout params, else expects width and height to be
     *                        provided
     * @return this {@link Builder}
     * @deprecated has no effect
     */
    @Deprecated
    public Builder setUseLayoutParams(boolean useLayoutParams) {
      // Kept only for source compatibility. The argument is ignored.
      return this;
    }

    /**
     * Indicates the location of the ad in the view
     *
     * @param adPosition position of the ad in the view
     * @return this {@link Builder}
     */
    public Builder setAdPosition(int adPosition) {
      this.adPosition = adPosition;
      return this;
    }

    /**
     * Disable expand animation.
     */
    public Builder setDisableExpandAnimiation(boolean disableExpandAnimation) {
      this.disableExpandAnimation = disableExpandAnimation;
      return this;
    }

    /**
     * Disable exit animation.
     */
    public Builder setDisableExitAnimation(boolean disableExitAnimation) {
      this.disableExitAnimation = disableExitAnimation;
      return this;
    }

    /**
     * @param heightInt the height in pixel
     * @return this builder
     * @deprecated has no effect
     */
    @Deprecated
    public Builder setYOffset(int heightInt) {
      // Ignored. Nothing in this config stores a Y offset.
      return this;
    }

    /**
     * @param widthInt the width in pixel
     * @param heightInt the height in pixel
     * @return this builder
     * @deprecated has no effect
     */
    @Deprecated
    public Builder setLayoutSize(int widthInt, int heightInt) {
      // Ignored. Nothing in this config stores a size.
      return this;
    }

    /**
     * @param horizontalPlacement whether the placement is horizontal
     * @return this builder
     */
    public Builder isHorizontal(boolean horizontalPlacement) {
      this.horizontalPlacement = horizontalPlacement;
      return this;
    }

    /**
     * @param sMAdPlacementCallback listener for different ad events
     * @return this builder
     */
    public Builder setAdPlacementCallback(ISMAdPlacementCallback sMAdPlacementCallback) {
      this.sMAdPlacementCallback = sMAdPlacementCallback;
      return this;
    }

    /**
     * Does exactly what is for, click of ad would be passed to {@link ISMAdClickCallback}
     *
     * @param sMAdClickCallback {@link ISMAdClickCallback}
     * @return this builder
     */
    public Builder setAdClickCallback(ISMAdClickCallback sMAdClickCallback) {
      this.sMAdClickCallback = sMAdClickCallback;
      return this;
    }

    /**
     * Set the margin of CTA button
     *
     * @param customCTAMarginParams the custom margin for CTA
     * @return this builder
     */
    public Builder setCTAMarginParams(ViewGroup.MarginLayoutParams customCTAMarginParams) {
      this.ctaMarginParams = customCTAMarginParams;
      return this;
    }

    /**
     * @param adUnitString adUnitString for which the ads needs to be fetched
     * @return this builder
     */
    public Builder setAdUnitString(String adUnitString) {
      this.adUnitString = adUnitString;
      return this;
    }

    /**
     * Only used in case of mediaMath waterfalling.
     */
    public Builder setAdUnitString(String[] adUnitArray) {
      // This overload fills adUnitArray, not adUnitString. Both may be set and are read
      // independently.
      this.adUnitArray = adUnitArray;
      return this;
    }

    /**
     * @param autoplayOverride whether should overrides the autoplay
     * @return this builder
     */
    public Builder setAutoplayOverride(boolean autoplayOverride) {
      this.autoplayOverride = autoplayOverride;
      return this;
    }

    /**
     * @param advertiseWithUs whether to enable "advertise with us" option on ads
     * @return this builder
     */
    public Builder setAdvertiseWithUs(boolean advertiseWithUs) {
      this.advertiseWithUs = advertiseWithUs;
      return this;
    }

    /**
     * @param goAdFree whether to enable "goAdFree" option on ads
     * @return this builder
     */
    public Builder setGoAdFree(boolean goAdFree) {
      this.goAdFree = goAdFree;
      return this;
    }

    /**
     * @param goPlus whether to enable "goPlus" option on ads
     * @return this builder
     */
    public Builder setGoPlus (boolean goPlus) {
      this.goPlus = goPlus;
      return this;
    }

    /**
     * @param adNegativeFeedbackOptions feedback attributes on ads
     * @return this builder
     */
    public Builder setAdNegativeFeedbackOptions(AdNegativeFeedbackOptions adNegativeFeedbackOptions) {
      this.adNegativeFeedbackOptions = adNegativeFeedbackOptions;
      return this;
    }

    /**
     * @param goPremium whether to enable "goPremium" option on ads
     * @return this builder
     */
    public Builder setGoPremium(boolean goPremium) {
      this.goPremium = goPremium;
      return this;
    }

    /**
     * @param adHideLayoutHeight portion of the layout to be visible at the bottom when it is
     * scrolled out of the screen.
     * @return this builder
     */
    public Builder setAdHideLayoutHeight(int adHideLayoutHeight) {
      this.adHideLayoutHeight = adHideLayoutHeight;
      return this;
    }

    /**
     * It enables or disables mute/unMute feature based on enableMuteUnMute flag
     *
     * @param enableMuteUnMute whether or not to enable mute/unMute feature.
     * @return this builder
     */
    public Builder setEnableMuteUnMute(boolean enableMuteUnMute) {
      this.enableMuteUnMute = enableMuteUnMute;
      return this;
    }

    /**
     * Allow SDK to prefetch assets for the ads
     * If the parameter is set to true, assets for a fixed number of ads will be prefetched and
     * cached to prevent flickering. Cached assets can still be invalidated if asset urls are
     * revised in ad creatives.
     *
     * @return this builder
     */
    public Builder setEnableAssetsPrefetch(boolean enableAssetsPrefetch) {
      this.enableAssetsPrefetch = enableAssetsPrefetch;
      return this;
    }

    /**
     * Disables SDK from fetching new ads
     * If the parameter is set to true, no new ads will be fetched. Only ads available in the ad
     * pool allocated to the ad unit can be shown if disableAdFetch is true.
     *
     * @return this builder
     */
    public Builder setDisableAdFetch(boolean disableAdFetch) {
      this.disableAdFetch = disableAdFetch;
      return this;
    }

    /**
     * Fetch ad and hold on rendering.
     */
    public void setPauseAdAtStart(boolean pauseAdAtStart) {
      // Returns void, so this call cannot be chained with the other setters.
      this.pauseAdAtStart = pauseAdAtStart;
    }

    /**
     * @param disableAdHeader whether to disable Ad header
     * @return this builder
     */
    public Builder setDisableAdHeader(boolean disableAdHeader) {
      this.disableAdHeader = disableAdHeader;
      return this;
    }

    /**
     * @param fujiStyleToast whether the disableAdHeader Toast is fuji style or not
     * @return this builder
     */
    public Builder setEnableFujiStyleToast(boolean fujiStyleToast) {
      this.fujiStyleToast = fujiStyleToast;
      return this;
    }

    /**
     * @param darkMode whether to use dark backgound with this placement
     * @return this builder
     */
    public Builder setDarkMode(boolean darkMode) {
      this.darkMode = darkMode;
      return this;
    }

    /**
     * @param disableScrollableVideo whether to disable ads scroll as disable scrollable video
     */
    public Builder setDisableScrollableVideo(boolean disableScrollableVideo) {
      this.disableScrollableVideo = disableScrollableVideo;
      return this;

    }

    /**
     * @param peekAdPostScrollMillis expand post this much time scroll
     */
    public Builder setPeekAdPostScrollMillis(int peekAdPostScrollMillis) {
      this.peekAdPostScrollMillis = peekAdPostScrollMillis;
      return this;
    }

    /**
     * @param keepFujiActivitySession determines whether we are keeping ActivitySession or not
     */
    public Builder setKeepFujiActivitySession(boolean keepFujiActivitySession) {
      this.keepFujiActivitySession = keepFujiActivitySession;
      return this;
    }

    /**
     * @param ignoreThrottlingTimeLimit whether to ignore the throttling time limit
     */
    public Builder setIgnoreThrottlingTimeLimit(boolean ignoreThrottlingTimeLimit) {
      this.ignoreThrottlingTimeLimit = ignoreThrottlingTimeLimit;
      return this;
    }

    /**
     * @param articleAdMeta article ad meta as JSON
     */
    public Builder setArticleAdMeta(JSONObject articleAdMeta) {
      // Only the JSON is kept here. It is parsed, and pushed to the fetcher, when the config is
      // created.
      this.articleAdMetaObj = articleAdMeta;
      return this;
    }

    /**
     * @param peekAdLayout whether to enable peekAdLayout for the ad
     * @return this builder
     */
    public Builder setPeekAdLayout(boolean peekAdLayout) {
      this.peekAdLayout = peekAdLayout;
      return this;
    }

    /**
     * Set this flag to animate "sponsored" header for ads with "Install App" CTA
     * @return this builder
     */
    public Builder setVideoPencilAdAnimation(boolean enableVideoPencilAdAnimation) {
      this.enableVideoPencilAdAnimation = enableVideoPencilAdAnimation;
      return this;
    }

    /**
     * Sets the large card logo animation flag, which is passed through to the config unchanged.
     */
    public Builder setVideoLargeCardAdLogoAnimation(boolean enableVideoLargeCardAdLogoAnimation) {
      this.enableVideoLargeCardAdLogoAnimation = enableVideoLargeCardAdLogoAnimation;
      return this;
    }

    /**
     * @param flashSaleCountdownType whether to enable show flash sale compact layout with this placement
     * @return this builder
     */
    public Builder setFlashSaleCountdownType(FlashSaleCountdownType flashSaleCountdownType) {
      this.flashSaleCountDownType = flashSaleCountdownType;
      return this;
    }

    /**
     * @param largeCardCTA large card CTA string value
     * @return this builder
     */
    public Builder setLargeCardCTA(String largeCardCTA) {
      this.largeCardCTA = largeCardCTA;
      return this;
    }

    /**
     * To prevent the container from ever resizing
     * @return this builder
     */
    public Builder setDisableVideoContainerResize(boolean disableVideoContainerResize) {
      this.disableVideoContainerResize = disableVideoContainerResize;
      return this;
    }

    /**
     * Set new card layout with fuji main layout
     * @return this builder
     */
    public Builder enableFujiStyle(boolean enableFujiStyle) {
      this.enableFujiStyle = enableFujiStyle;
      return this;
    }

    /**
     * Set App Install Layout Id to be rendered
     * @param appInstallLayoutId - Layout Resource Id
     */
    public Builder setAppInstallLayout(@LayoutRes int appInstallLayoutId) {
      this.appInstallLayoutId = appInstallLayoutId;
      return this;
    }

    /**
     * Set App Install Layout Type to be rendered
     * @param appInstallRatingValueType - Layout Type
     */
    public Builder setAppInstallRatingType(AppInstallRatingType appInstallRatingValueType) {
      this.appInstallRatingType = appInstallRatingValueType;
      return this;
    }

    /**
     * Intercept the click on the close confirmation dialog positive CTA
     */
    public Builder setEnableCloseAd(boolean enableCloseAd) {
      this.enableCloseAd = enableCloseAd;
      return this;
    }

    /**
     * Set this flag to enable new video layout
     * @return this builder
     */
    public Builder setEnableGraphicalAdStyleV2(boolean enableGraphicalAdStyleV2) {
      this.enableGraphicalAdStyleV2 = enableGraphicalAdStyleV2;
      return this;
    }

    /**
     * Set this flag to hide the CTA view on native ad layouts, when CTA is empty/null
     * @return this builder
     */
    public Builder setHideCTAIfUnavailable(boolean hideCTAIfUnavailable) {
      this.hideCTAIfUnavailable = hideCTAIfUnavailable;
      return this;
    }

    /**
     * Set this flag to enable placeholder behaviour and make api call to gam only when view is visible.
     * @return this builder
     */
    public Builder setEnableGamAdPlaceholder(boolean enableGamAdPlaceholder) {
      this.enableGamAdPlaceholder = enableGamAdPlaceholder;
      return this;
    }

    /**
     * Set Taboola Ad Placeholder Option to change placeholder behaviour and make api call to taboola only when view is visible.
     * @return this builder
     */
    public Builder setTaboolaAdPlaceholderOptions(TaboolaUtils.TaboolaPlaceholderOptions taboolaPlaceholderOptions) {
      this.taboolaAdPlaceholderOptions = taboolaPlaceholderOptions;
      return this;
    }

    /**
     * Set Taboola Feedback Button Options to change look and feel of taboola feedback button.
     * @return this builder
     */
    public Builder setTaboolaFeedbackButtonOptions(TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
      this.taboolaFeedbackButtonOptions = taboolaFeedbackButtonOptions;
      return this;
    }

    /**
     * Adds page context params; non-empty String values and lists of Strings
     * (joined with commas) are kept.
     * @param pageContextMap the page context values
     * @return this builder
     */
    public<T> Builder setPageContextParams(HashMap<String, T> pageContextMap) {
      // A null map, or any exception thrown while iterating, is swallowed here. Entries added
      // before the failure stay, the rest are skipped, and the builder is returned either way.
      try {
        for (Map.Entry<String, T> entry : pageContextMap.entrySet()) {
          String key = entry.getKey();
          Object value = entry.getValue();
          // Entries with an empty or null key, or a null value, are dropped instead of stored.
          if (TextUtils.isEmpty(key) || value == null) {
            continue;
          }

          // Only String and ArrayList values are kept. Any other type, including other List
          // implementations, is silently ignored.
          if (value instanceof String) {
            if(!((String) value).isEmpty()) {
              // Repeated calls add to the map and overwrite values for equal keys. Existing keys
              // are never removed.
              this.pageContextParams.put(key, (String) value);
            }
          } else if (value instanceof ArrayList) {
            // Only the first element is type-checked; the other elements go through their
            // toString. Empty lists are skipped.
            if (!((ArrayList<?>) value).isEmpty() && ((ArrayList<?>) value).get(0) instanceof String) {
              // Arrays.asList wraps the whole list as a single element, so the join yields the
              // list's toString, such as "[a b, c]". Brackets and every whitespace character are
              // then stripped, giving "ab,c". Spaces and brackets inside the items themselves are
              // lost as well.
              this.pageContextParams.put(key, TextUtils.join(",", (Iterable) (new ArrayList((Collection) Arrays.asList((ArrayList) value)))).replace("[", "").replace("]", "").replaceAll("\\s", ""));
            }
          }
        }
      } catch (Exception e) {
        // stops at the first failing entry
      }
      return this;
    }

    /**
     * Set the Prefetched Ad Update On Demand
     * @return this builder
     */
    public Builder setOnDemandFetch(boolean onDemandFetch) {
      this.onDemandFetch = onDemandFetch;
      return this;
    }

    /**
     * Set the Enable Refill Ad If Below Limit flag
     * @return this builder
     */
    public Builder setEnableRefillAdIfBelowLimit(boolean enableRefillAdIfBelowLimit) {
      this.enableRefillAdIfBelowLimit = enableRefillAdIfBelowLimit;
      return this;
    }

    /**
     * Set the Enable GAM Ad Label flag
     * @return this builder
     */
    public Builder setEnableGAMAdLabel(boolean enableGAMAdLabel) {
      this.enableGAMAdLabel = enableGAMAdLabel;
      return this;
    }

    /**
     * sets ad instrumentation callback
     * @return this builder
     */
    public Builder setAdInstrumentationCallback(AdInstrumentationCallback adInstrumentationCallback) {
      this.adInstrumentationCallback = adInstrumentationCallback;
      return this ;
    }

    /**
     * sets the GAM Ad load listener to notify when ad is ready
     * @return this builder
     */
    public Builder setGAMAdLoadListener(final GAMAdLoadListener listener){
      this.gAMAdLoadListener = listener;
      return this;
    }

    /**
     * Sets the GAM dynamic creative listener
     * @return this builder
     */
    public Builder setGamDynamicCreativeListener(GamDynamicCreativeListener listener) {
      this.gamDynamicCreativeListener = listener;
      return this;
    }

    /**
     * sets the Ad Refresh Options
     * @return this builder
     */
    public Builder setAdRefreshOptions(final AdRefreshOptions adRefreshOptions) {
      this.adRefreshOptions = adRefreshOptions;
      return this;
    }

    /**
     * Set the Enable Adaptive Banners flag
     * @return this builder
     */
    public Builder setEnableAdaptiveBanners(boolean enableAdaptiveBanners) {
      this.enableAdaptiveBanners = enableAdaptiveBanners;
      return this;
    }

    /**
     * @return {@link SMAdPlacementConfig}
     */
    public SMAdPlacementConfig createAdPlacementConfig() {
      // The argument order must match the constructor's parameter list exactly, because many
      // neighbouring parameters share a type.
      return new SMAdPlacementConfig(adPosition, horizontalPlacement, sMAdPlacementCallback,
          sMAdClickCallback,ctaMarginParams, adUnitString, autoplayOverride, enableMuteUnMute, enableAssetsPrefetch,
          disableAdFetch, pauseAdAtStart, advertiseWithUs, goAdFree, adHideLayoutHeight,
          disableAdHeader, fujiStyleToast, darkMode,goPremium, adUnitArray, disableScrollableVideo, peekAdPostScrollMillis
          , keepFujiActivitySession,ignoreThrottlingTimeLimit, disableExpandAnimation, disableExitAnimation
          , goPlus,articleAdMetaObj, peekAdLayout, enableVideoPencilAdAnimation, flashSaleCountDownType, largeCardCTA
          , disableVideoContainerResize,enableFujiStyle, appInstallLayoutId, appInstallRatingType, enableCloseAd,
          enableGraphicalAdStyleV2, enableVideoLargeCardAdLogoAnimation, hideCTAIfUnavailable, enableGamAdPlaceholder,
          taboolaAdPlaceholderOptions, pageContextParams, onDemandFetch, enableRefillAdIfBelowLimit,
          enableGAMAdLabel, adInstrumentationCallback, gAMAdLoadListener, gamDynamicCreativeListener,
          adRefreshOptions, taboolaFeedbackButtonOptions, adNegativeFeedbackOptions, enableAdaptiveBanners);
    }
  }
}
