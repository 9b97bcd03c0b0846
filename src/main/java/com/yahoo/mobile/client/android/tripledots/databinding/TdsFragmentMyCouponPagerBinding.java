/*
 * Turns the coupon pager layout into a holder of typed view references: inflate loads the layout
 * and hands its root to bind, which finds a guideline, a back-button image, a tab strip and a
 * pager by id. bind returns a holder only when all four are found and otherwise throws, so every
 * public field of a returned holder is set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentMyCouponPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline tdsGlMyCouponHeader;

  @NonNull
  public final ImageView tdsIvMyCouponBackButton;

  @NonNull
  public final TabLayout tdsTabLayoutMyCoupon;

  @NonNull
  public final ViewPager2 tdsViewpagerMyCoupon;

  private TdsFragmentMyCouponPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline tdsGlMyCouponHeader, @NonNull ImageView tdsIvMyCouponBackButton,
      @NonNull TabLayout tdsTabLayoutMyCoupon, @NonNull ViewPager2 tdsViewpagerMyCoupon) {
    this.rootView = rootView;
    this.tdsGlMyCouponHeader = tdsGlMyCouponHeader;
    this.tdsIvMyCouponBackButton = tdsIvMyCouponBackButton;
    this.tdsTabLayoutMyCoupon = tdsTabLayoutMyCoupon;
    this.tdsViewpagerMyCoupon = tdsViewpagerMyCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentMyCouponPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is neither attached nor given layout params from a parent,
    // and the caller adds getRoot to a view tree later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentMyCouponPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added by hand afterwards, so the parent only
    // supplies layout params; passing true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.tds_fragment_my_coupon_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentMyCouponPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still naming the view not found, so only
    // the first missing view in lookup order is reported.
    missingId: {
      id = R.id.tds_gl_my_coupon_header;
      Guideline tdsGlMyCouponHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGlMyCouponHeader == null) {
        break missingId;
      }

      id = R.id.tds_iv_my_coupon_back_button;
      ImageView tdsIvMyCouponBackButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMyCouponBackButton == null) {
        break missingId;
      }

      id = R.id.tds_tab_layout_my_coupon;
      TabLayout tdsTabLayoutMyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsTabLayoutMyCoupon == null) {
        break missingId;
      }

      id = R.id.tds_viewpager_my_coupon;
      ViewPager2 tdsViewpagerMyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewpagerMyCoupon == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TdsFragmentMyCouponPagerBinding((ConstraintLayout) rootView, tdsGlMyCouponHeader,
          tdsIvMyCouponBackButton, tdsTabLayoutMyCoupon, tdsViewpagerMyCoupon);
    }
    // getResourceName gives the package:type/entry form, so a missing pager yields a message
    // ending in id/tds_viewpager_my_coupon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
