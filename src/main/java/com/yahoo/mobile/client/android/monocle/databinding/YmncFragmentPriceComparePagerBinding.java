/*
 * Inflates or wraps the price-compare pager layout and holds its TabLayout and ViewPager2 as final
 * fields. Both inflate overloads end in bind. bind looks up the two ids in order and returns a
 * binding only if both are found; otherwise it throws, naming the first missing id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncFragmentPriceComparePagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout ymncPriceCompareTabs;

  @NonNull
  public final ViewPager2 ymncPriceCompareViewPager;

  private YmncFragmentPriceComparePagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout ymncPriceCompareTabs,
      @NonNull ViewPager2 ymncPriceCompareViewPager) {
    this.rootView = rootView;
    this.ymncPriceCompareTabs = ymncPriceCompareTabs;
    this.ymncPriceCompareViewPager = ymncPriceCompareViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentPriceComparePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentPriceComparePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater: the parent only supplies layout params, and the
    // addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.ymnc_fragment_price_compare_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentPriceComparePagerBinding bind(@NonNull View rootView) {
    int id;
    // The tabs are looked up before the pager, so if both are absent the error names
    // ymnc_price_compare_tabs.
    missingId: {
      id = R.id.ymnc_price_compare_tabs;
      TabLayout ymncPriceCompareTabs = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareTabs == null) {
        break missingId;
      }

      id = R.id.ymnc_price_compare_view_pager;
      ViewPager2 ymncPriceCompareViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareViewPager == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root, and any other root type ends in
      // ClassCastException rather than the missing-view error.
      return new YmncFragmentPriceComparePagerBinding((CoordinatorLayout) rootView,
          ymncPriceCompareTabs, ymncPriceCompareViewPager);
    }
    // Resolves the failing numeric id to its resource name, so the message reads as a name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
