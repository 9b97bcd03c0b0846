package com.quatador.mobile.ads.sponsoredmoments.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig;
import com.quatador.mobile.ads.sponsoredmoments.promotions.manager.PromotionManager;
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement;
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacementCallback;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

/**
 * Owns one ad unit's fetching and binds either the hide overlay or a promotion into stream view
 * holders.
 */
public class PlacementManager implements SMAdPlacementConfig.ISMAdPlacementCallback {

  public final Context context;
  /**
   * Set by onAdHide and never cleared here, so once hidden every later bind shows the hide
   * overlay.
   */
  public boolean adHidden = false;
  public String adUnitString;
  public int adQueueLimit;

  public SMAdPlacementConfig placementConfig;

  public PromotionConfig promotionConfig;
  public PromotionPlacement promotionPlacement;
  public View promotionView = null;

  public PromotionPlacementCallback placementCallback;

  /**
   * Initialize the {@link PlacementManager} with the provided {@link SMAdPlacementConfig} and
   * optional {@link PromotionConfig}
   *
   * @param context         Context
   * @param placementConfig {@link SMAdPlacementConfig}
   */
  public PlacementManager(Context context, SMAdPlacementConfig placementConfig, PromotionConfig promoConfig) {
    // With a null placement config, adUnitString stays null and no ads are prefetched.
    this.context = context;
    if (placementConfig != null) {
      this.placementConfig = placementConfig;
      DisplayMetrics displayMetrics = MiscUtils.getDisplayMetrics(context);
      int height = displayMetrics.heightPixels;
      this.adUnitString = placementConfig.getAdUnitString();
      // adQueueLimit is still 0 here, as this constructor never sets it, so the prefetch uses a
      // limit of 0.
      fetchAds();

    }

    if (promoConfig != null) {
      this.promotionConfig = promoConfig;
      // Promotion setup happens after the ad fetch has been started.
      PromotionManager.INSTANCE.initWithConfig(promoConfig);
    }
  }

  /**
   * Initialize the {@link PlacementManager}.
   *
   * @param context    where it is running,
   * @param cardLayout layout resource id
   * @param bgColor    layout resource id
   * @param textColor  layout resource id
   * @param adUnit     name of the ad unit to use
   * @param queueLimit how many ads to cache at a time
   * @param config     optional {@link PromotionConfig} for what is to be shown in the promotion unit
   */
  public PlacementManager(Context context, @LayoutRes int cardLayout, @LayoutRes int bgColor, @LayoutRes int textColor, String adUnit, int queueLimit, PromotionConfig config) {
    this.context = context;
    this.adUnitString = adUnit;
    // Registers this instance as the placement callback so onAdHide can set adHidden.
    this.placementConfig = new SMAdPlacementConfig.Builder().setAdUnitString(adUnit).setAdPlacementCallback(this).createAdPlacementConfig();
    // The limit must be set before fetchAds, which reads it.
    this.adQueueLimit = queueLimit;
    fetchAds();

    if (config != null) {
      this.promotionConfig = config;
      PromotionManager.INSTANCE.initWithConfig(config);
    }
  }

  /**
   * Method which actually does the binding for the view holder
   * @param bindingViewHolder target view holder where card needs to be inserted
   * @param bindingPosition exact binding position from the adapter
   * @param mAdView ad view
   * @param mAd current ad
   */
  public void bindNextAvailableAd(ViewGroup bindingViewHolder, int bindingPosition, View mAdView, SMAd mAd) {
    if (adHidden) {
      // Only inflates the overlay once; a holder that already contains it is left untouched on
      // rebind.
      if (bindingViewHolder.findViewById(R.id.fb_ad_hide_container) == null) {
        bindingViewHolder.removeAllViews();
        bindingViewHolder.addView(LayoutInflater.from(context).inflate(R.layout.fb_r_hide_ad_overlay, null));
        // Assumes the holder already has layout params; a holder without them throws here.
        bindingViewHolder.getLayoutParams().height = placementConfig.getAdHideLayoutHeight();
        bindingViewHolder.requestLayout();
      }
    } else {
      bindingViewHolder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      if (promotionConfig != null) {
        View promoView;
        // When an ad may be shown but none was passed in, one is requested for this position
        // without loading it; the result is not used here.
        if (placementConfig != null && SMAdManager.getInstance().canAdBeShown(placementConfig)) {
          if (mAd == null) {
            getNextAd(bindingPosition, false);
          }
        }

        // A new placement is built on every bind, so no placement state carries over between
        // holders.
        promotionPlacement = new PromotionPlacement(context);
        promotionPlacement.initWithConfig(promotionConfig);
        promoView = promotionPlacement.getSubscriptionForContainer(bindingViewHolder);
        if (promoView != null) {
          bindingViewHolder.setVisibility(View.VISIBLE);
          bindingViewHolder.removeAllViews();
          bindingViewHolder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          bindingViewHolder.addView(promoView);
        } else {
          // With no promotion to show, the holder collapses to zero size and is hidden so it takes
          // no space in the list.
          bindingViewHolder.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
          bindingViewHolder.setVisibility(View.GONE);
        }
      }
    }
  }

  public SMAd getNextAd() {
    SMAd ad = SMAdFetcher.getInstance().getAdAndFetchIfNeeded(adUnitString);
    return ad;
  }

  /**
   * This method is needed to re-load the ads after clearing them from the mapping
   */
  public void refreshAds() {
    // Clears this unit's position mapping first so fetchAds refills from scratch instead of
    // reusing stale assignments.
    SMAdFetcher.getInstance().clearAdUnitPositionMap(adUnitString);
    fetchAds();
  }

  public void setCallback(PromotionPlacementCallback callback) {
    this.placementCallback = callback;
  }

  /**
   * Get a promotion view for the provided view holder
   *
   * @param container        view holder where card gets rendered
   * @param backgroundHolder holder for an overlay banner promotion, or null
   * @return the promotion view, or null
   */
  public View getPromotionForContainer(@NonNull final ViewGroup container, ViewGroup backgroundHolder) {
    if (promotionConfig != null) {
      promotionPlacement = new PromotionPlacement(context);
      // Only registers for promotion fetch updates when a callback is set; otherwise updates are
      // not delivered.
      if (placementCallback != null) {
        promotionPlacement.setPlacementCallback(placementCallback);
        PromotionManager.INSTANCE.addPromoFetchListener(promotionPlacement);
      }
      promotionPlacement.initWithConfig(promotionConfig);

      if(backgroundHolder == null){
        // promotionView is only refreshed when no background holder is given, so an overlay call
        // keeps the previous view.
        promotionView = promotionPlacement.getSubscriptionForContainer(container);
      }else{
        promotionPlacement.getOverlayBannerPromotion(container,backgroundHolder);
      }


      // With a background holder the container is always collapsed, even if an earlier
      // promotionView exists.
      if (promotionView != null && backgroundHolder == null) {
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(promotionView);

      } else {
        container.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        container.setVisibility(View.GONE);
      }
    }
    // Returns the stored field, which may be a view from a previous call when the promotion config
    // is null or an overlay was requested.
    if(promotionView != null){
      return promotionView;
    }else{
      return null;
    }

  }

  public void setAdQueueLimit ( int maxSize){
    this.adQueueLimit = maxSize;
  }

  public void fetchAds () {
    // Requests more ads only while the cached count for this unit is below the queue limit.
    SMAdFetcher.getInstance().fetchAdsIfBelowLimit(adUnitString, adQueueLimit);
  }

  public SMAd getNextAd ( int adPosition, boolean loadAd){
    // loadAd is passed through to the fetcher, which decides whether to fetch for this position.
    SMAd ad = SMAdFetcher.getInstance().getNextAdForAdUnitForPosition(adUnitString, adQueueLimit, adPosition, loadAd);
    return ad;
  }

  @Override
  public void onAdReady () {

  }

  @Override
  public void onAdHide () {
    adHidden = true;
  }

  @Override
  public void onGoAdFree () {

  }

  @Override
  public void onGoPremium () {

  }

  @Override
  public void onAdError ( int errorCode){

  }

  public static class StreamAdViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout viewHolderContainer;
    public StreamAdViewHolder(View itemView) {
      super(itemView);
      viewHolderContainer = (FrameLayout) itemView;
    }
  }
}
