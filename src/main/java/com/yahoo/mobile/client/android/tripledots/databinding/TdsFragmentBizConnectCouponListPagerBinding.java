/*
 * Turns the coupon list pager layout into a holder of five typed views under a ConstraintLayout
 * root: a header guideline, a back image, a tab layout, a title text and a ViewPager2. inflate
 * builds the tree and always delegates to bind, which finds each child by ID in that order. It
 * returns the holder only when all five exist; the first missing one ends the search with a
 * NullPointerException naming its ID.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentBizConnectCouponListPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline tdsGuidelineListHeader;

  @NonNull
  public final ImageView tdsIvBack;

  @NonNull
  public final TabLayout tdsTabLayout;

  @NonNull
  public final TextView tdsTvMyCoupon;

  @NonNull
  public final ViewPager2 tdsViewPager;

  /**
   * Private, so instances exist only after bind has found every view, and the fields never hold
   * null.
   */
  private TdsFragmentBizConnectCouponListPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline tdsGuidelineListHeader, @NonNull ImageView tdsIvBack,
      @NonNull TabLayout tdsTabLayout, @NonNull TextView tdsTvMyCoupon,
      @NonNull ViewPager2 tdsViewPager) {
    this.rootView = rootView;
    this.tdsGuidelineListHeader = tdsGuidelineListHeader;
    this.tdsIvBack = tdsIvBack;
    this.tdsTabLayout = tdsTabLayout;
    this.tdsTvMyCoupon = tdsTvMyCoupon;
    this.tdsViewPager = tdsViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBizConnectCouponListPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and false: the tree is detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponListPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the inflated root as the return value; the parent,
    // if any, only supplies layout params.
    View root = inflater.inflate(R.layout.tds_fragment_biz_connect_coupon_list_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponListPagerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error message.
    int id;
    // A labeled block, not a loop: each failed lookup jumps past the return and leaves id on that
    // child, so if only the tab layout is absent the message names tds_tab_layout.
    missingId: {
      id = R.id.tds_guideline_list_header;
      Guideline tdsGuidelineListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGuidelineListHeader == null) {
        break missingId;
      }

      id = R.id.tds_iv_back;
      ImageView tdsIvBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBack == null) {
        break missingId;
      }

      id = R.id.tds_tab_layout;
      TabLayout tdsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsTabLayout == null) {
        break missingId;
      }

      id = R.id.tds_tv_my_coupon;
      TextView tdsTvMyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMyCoupon == null) {
        break missingId;
      }

      id = R.id.tds_view_pager;
      ViewPager2 tdsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewPager == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout; otherwise ClassCastException is thrown after the
      // lookups.
      return new TdsFragmentBizConnectCouponListPagerBinding((ConstraintLayout) rootView,
          tdsGuidelineListHeader, tdsIvBack, tdsTabLayout, tdsTvMyCoupon, tdsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
