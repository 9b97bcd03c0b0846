/*
 * Builds the view for a dynamic moments ad: inflates a card layout into the placement, loads an
 * optional portrait background, tints the page-indicator dot with the ad's CTA colour, and binds a
 * ViewPager and tab indicator to a DMDynamicAdAdapter. init must run before getViewPager returns
 * anything but null. With clicks enabled, a tap on the pager container sends the current page to
 * the adapter, and dragging far enough toward the next page updates the ad for that page; with
 * clicks disabled the pager swallows every touch. pause does nothing.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.SMDynamicMomentsAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.DMDynamicAdAdapter;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

/**
 * Renderer for a {@link SMDynamicMomentsAd}.
 */
public class DMDynamicAdCreator {
  @NonNull
  public final SMAd ad;

  @NonNull
  public final SMAdPlacement placement;

  @NonNull
  public final SMAdPlacementConfig config;

  /**
   * Null until init runs.
   */
  @Nullable
  public ViewPager viewPager;

  @Nullable
  public DMDynamicAdAdapter adapter;

  /**
   * Decides which listeners init installs on the pager and is also passed to the adapter.
   */
  public final boolean disableClicks;

  public DMDynamicAdCreator(@NonNull SMAdPlacement placement, @NonNull SMAd ad,
                     @NonNull SMAdPlacementConfig config, boolean disableClicks) {
    this.placement = placement;
    this.ad = ad;
    this.config = config;
    this.disableClicks = disableClicks;
  }

  public void pause() {
  }

  @Nullable
  public ViewPager getViewPager() {
    return viewPager;
  }

  @NonNull
  public View init(@NonNull Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewGroup parent = placement;
    // Given a non-null parent, inflate attaches the layout to the placement and returns the
    // placement itself, so the lookups below search within the whole placement.
    View view = inflater.inflate(R.layout.dm_dynamic_ad_card, parent);
    ImageView imageViewBackground = view.findViewById(R.id.dynamic_moments_portrait_background);
    RelativeLayout viewPagerContainer = view.findViewById(R.id.dynamic_moments_dynamic_ad_view_pager_container);
    // init needs the ad to be an SMDynamicMomentsAd; any other subclass makes this cast throw
    // ClassCastException.
    SMDynamicMomentsAd momentsAd = (SMDynamicMomentsAd) ad;
    String portraitBackground = momentsAd.getDynamicMomentsPortraitBackground();
    if (portraitBackground != null) {
      Glide.with(context)
          .load(portraitBackground)
          .apply(MiscUtils.getRequestOptions())
          .into(imageViewBackground);
    }
    RelativeLayout adCardContainer = view.findViewById(R.id.sponsored_moments_ad_card_container);
    viewPager = view.findViewById(R.id.dynamic_moments_dynamic_ad_view_pager);
    viewPager.setClipToPadding(false);
    TabLayout tabLayout = view.findViewById(R.id.vpi);

    String tabColorStr = momentsAd.getDynamicMomentsCTABgColor();
    if (!TextUtils.isEmpty(tabColorStr)) {
      // Adds the "#" that Color.parseColor requires, so both "FF0000" and "#FF0000" work; an
      // unparsable value makes parseColor throw IllegalArgumentException.
      if (!tabColorStr.startsWith("#")) {
        tabColorStr = "#" + tabColorStr;
      }
      Drawable drawable = context.getResources().getDrawable(R.drawable.dynamic_viewpager_default_dot);
      // The null checks only catch null; a resource of a different drawable type makes these casts
      // throw instead.
      LayerDrawable dotDrawable = (LayerDrawable) drawable;
      if (dotDrawable != null) {
        Drawable shape = dotDrawable.getDrawable(0);

        GradientDrawable gradientShape = (GradientDrawable) shape;
        if (gradientShape != null) {
          // Sets the fill of the dot drawable's first layer to the CTA colour.
          gradientShape.setColor(Color.parseColor(tabColorStr));
        }
      }
    }
    // Passing true makes the tab indicator refresh whenever the pager's adapter data changes.
    tabLayout.setupWithViewPager(viewPager, true);
    adapter = new DMDynamicAdAdapter(context, ad, adCardContainer, config, disableClicks);
    viewPager.setAdapter(adapter);
    // These listeners are installed only when clicks are enabled; otherwise the else branch blocks
    // all touches.
    if (!disableClicks) {
      viewPagerContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (adapter != null) {
            // The adapter decides what a click on the page currently shown does.
            adapter.handleClick(viewPager.getCurrentItem());
          }
        }
      });

      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
          // v is the offset toward page i+1; past 40% that page is treated as current, so dragging
          // page 0 halfway triggers index 1, and it fires again on every scroll callback above the
          // threshold.
          if (v > .4) {
            if (i != adapter.getCount()) {
              int index = i + 1;
              ((SMDynamicMomentsAd) ad).updateAdParams(config, index);
              ((SMDynamicMomentsAd) ad).notifyAction(index, adCardContainer);
            }
          }
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
      });
    } else {
      viewPager.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Returning true consumes every touch event, so the pager cannot be swiped or tapped.
          return true;
        }
      });
    }

    return view;
  }
}
