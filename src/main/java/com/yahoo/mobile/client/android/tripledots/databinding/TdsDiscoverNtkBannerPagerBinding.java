/*
 * Binds the tds_discover_ntk_banner_pager layout, a ConstraintLayout root holding a ViewPager2,
 * two images, a mask view and a card, to typed fields. inflate produces the tree and passes its
 * root to bind. bind checks all five ids before the private constructor stores them. The first
 * absent id ends binding with a NullPointerException that names it.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsDiscoverNtkBannerPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 tdsDiscoverNtkBannerViewpager;

  @NonNull
  public final ImageView tdsIvDiscoverNtkAdImage;

  @NonNull
  public final ImageView tdsIvDiscoverNtkThemeImage;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tdsIvDiscoverNtkThemeMask;

  @NonNull
  public final CardView tdsVgDiscoverNtkAdCard;

  private TdsDiscoverNtkBannerPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 tdsDiscoverNtkBannerViewpager, @NonNull ImageView tdsIvDiscoverNtkAdImage,
      @NonNull ImageView tdsIvDiscoverNtkThemeImage, @NonNull View tdsIvDiscoverNtkThemeMask,
      @NonNull CardView tdsVgDiscoverNtkAdCard) {
    this.rootView = rootView;
    this.tdsDiscoverNtkBannerViewpager = tdsDiscoverNtkBannerViewpager;
    this.tdsIvDiscoverNtkAdImage = tdsIvDiscoverNtkAdImage;
    this.tdsIvDiscoverNtkThemeImage = tdsIvDiscoverNtkThemeImage;
    this.tdsIvDiscoverNtkThemeMask = tdsIvDiscoverNtkThemeMask;
    this.tdsVgDiscoverNtkAdCard = tdsVgDiscoverNtkAdCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverNtkBannerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The caller must add the
    // returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverNtkBannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false every time, so the returned view is the layout root. If it
    // were true, LayoutInflater would return the parent instead, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.tds_discover_ntk_banner_pager, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here, before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverNtkBannerPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the failing id, so the
    // return is skipped.
    missingId: {
      id = R.id.tds_discover_ntk_banner_viewpager;
      // The ViewPager2 is looked up first. If it and later views are all missing, the message
      // names tds_discover_ntk_banner_viewpager.
      ViewPager2 tdsDiscoverNtkBannerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverNtkBannerViewpager == null) {
        break missingId;
      }

      id = R.id.tds_iv_discover_ntk_ad_image;
      ImageView tdsIvDiscoverNtkAdImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverNtkAdImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_discover_ntk_theme_image;
      ImageView tdsIvDiscoverNtkThemeImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverNtkThemeImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_discover_ntk_theme_mask;
      View tdsIvDiscoverNtkThemeMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverNtkThemeMask == null) {
        break missingId;
      }

      id = R.id.tds_vg_discover_ntk_ad_card;
      CardView tdsVgDiscoverNtkAdCard = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgDiscoverNtkAdCard == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout. The cast runs only after all five
      // children were found.
      return new TdsDiscoverNtkBannerPagerBinding((ConstraintLayout) rootView,
          tdsDiscoverNtkBannerViewpager, tdsIvDiscoverNtkAdImage, tdsIvDiscoverNtkThemeImage,
          tdsIvDiscoverNtkThemeMask, tdsVgDiscoverNtkAdCard);
    }
    // Example: if only the card is missing, the first four lookups succeed and the message ends in
    // id/tds_vg_discover_ntk_ad_card. This local variable reuses the label's name, which is legal
    // because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
