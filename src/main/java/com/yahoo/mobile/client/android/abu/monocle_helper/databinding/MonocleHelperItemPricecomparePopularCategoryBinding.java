/*
 * Binds the popular-category item layout, a ConstraintLayout holding a pager and its page
 * indicator. The inflate overloads build the view and pass the root to bind. bind finds the
 * indicator and then the pager, and returns a holder only when both are present. Callers can
 * therefore pair the two views without null checks, and the references never change after
 * construction.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.PagerIndicator;
import com.yahoo.mobile.client.android.abu.common.view.viewpager.WrapContentViewPager;
import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperItemPricecomparePopularCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Indicator and pager are both required; bind fails rather than return a holder missing either.
   */
  @NonNull
  public final PagerIndicator monocleHelperPriceComparisonIndicator;

  @NonNull
  public final WrapContentViewPager monocleHelperPriceComparisonPager;

  /**
   * Private, so instances come only from bind, which has already checked both views.
   */
  private MonocleHelperItemPricecomparePopularCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagerIndicator monocleHelperPriceComparisonIndicator,
      @NonNull WrapContentViewPager monocleHelperPriceComparisonPager) {
    this.rootView = rootView;
    this.monocleHelperPriceComparisonIndicator = monocleHelperPriceComparisonIndicator;
    this.monocleHelperPriceComparisonPager = monocleHelperPriceComparisonPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperItemPricecomparePopularCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperItemPricecomparePopularCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the inflated root as the value bind receives; attachment, if asked,
    // is done just after.
    View root = inflater.inflate(R.layout.monocle_helper_item_pricecompare_popular_category,
        parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperItemPricecomparePopularCategoryBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The indicator is looked up before the pager, so when both are missing the error names the
    // indicator; when only the pager is missing, id holds the pager's id.
    missingId: {
      id = R.id.monocle_helper_price_comparison_indicator;
      PagerIndicator monocleHelperPriceComparisonIndicator =
          ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperPriceComparisonIndicator == null) {
        break missingId;
      }

      id = R.id.monocle_helper_price_comparison_pager;
      WrapContentViewPager monocleHelperPriceComparisonPager =
          ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperPriceComparisonPager == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout as the layout's top element and throws
      // ClassCastException otherwise.
      return new MonocleHelperItemPricecomparePopularCategoryBinding((ConstraintLayout) rootView,
          monocleHelperPriceComparisonIndicator, monocleHelperPriceComparisonPager);
    }
    // The int id is turned into its resource name so the message reads package:id/entry rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
