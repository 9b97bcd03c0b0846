/*
 * Binds the price-comparison fragment layout, whose root is itself the swipe-refresh layout, to a
 * holder of five views. The inflate overloads create the hierarchy and call bind, which looks up
 * the container, error view, list and progress bar by id in that order. The refresh-layout field
 * is taken from the root itself instead. bind either returns a full holder or throws naming the
 * first missing child. All fields are final, and rootView and the refresh-layout field end up as
 * the same object.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperFragmentPriceComparisonBinding implements ViewBinding {
  /**
   * Same object as monocleHelperPriceComparisonRefreshLayout; getRoot exposes it under the root's
   * own type.
   */
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  /**
   * The four child views below are required and are non-null in every instance bind returns.
   */
  @NonNull
  public final ConstraintLayout monocleHelperPriceComparisonContainer;

  @NonNull
  public final ErrorEmptyView monocleHelperPriceComparisonErrorView;

  @NonNull
  public final RecyclerView monocleHelperPriceComparisonFragmentList;

  @NonNull
  public final ProgressBar monocleHelperPriceComparisonProgressBar;

  /**
   * No id lookup backs this field; bind fills it by casting the root, so it exists whenever the
   * root cast succeeds.
   */
  @NonNull
  public final ABUSwipeRefreshLayout monocleHelperPriceComparisonRefreshLayout;

  private MonocleHelperFragmentPriceComparisonBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull ConstraintLayout monocleHelperPriceComparisonContainer,
      @NonNull ErrorEmptyView monocleHelperPriceComparisonErrorView,
      @NonNull RecyclerView monocleHelperPriceComparisonFragmentList,
      @NonNull ProgressBar monocleHelperPriceComparisonProgressBar,
      @NonNull ABUSwipeRefreshLayout monocleHelperPriceComparisonRefreshLayout) {
    this.rootView = rootView;
    this.monocleHelperPriceComparisonContainer = monocleHelperPriceComparisonContainer;
    this.monocleHelperPriceComparisonErrorView = monocleHelperPriceComparisonErrorView;
    this.monocleHelperPriceComparisonFragmentList = monocleHelperPriceComparisonFragmentList;
    this.monocleHelperPriceComparisonProgressBar = monocleHelperPriceComparisonProgressBar;
    this.monocleHelperPriceComparisonRefreshLayout = monocleHelperPriceComparisonRefreshLayout;
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperFragmentPriceComparisonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperFragmentPriceComparisonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so bind always gets the refresh layout root;
    // attaching happens by addView below.
    View root = inflater.inflate(R.layout.monocle_helper_fragment_price_comparison, parent, false);
    // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperFragmentPriceComparisonBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Only the four children are checked here, in order, so the error can name only one of them;
    // if the container and error view exist but the list does not, id holds the list's id.
    missingId: {
      id = R.id.monocle_helper_price_comparison_container;
      ConstraintLayout monocleHelperPriceComparisonContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperPriceComparisonContainer == null) {
        break missingId;
      }

      id = R.id.monocle_helper_price_comparison_error_view;
      ErrorEmptyView monocleHelperPriceComparisonErrorView =
          ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperPriceComparisonErrorView == null) {
        break missingId;
      }

      id = R.id.monocle_helper_price_comparison_fragment_list;
      RecyclerView monocleHelperPriceComparisonFragmentList =
          ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperPriceComparisonFragmentList == null) {
        break missingId;
      }

      id = R.id.monocle_helper_price_comparison_progress_bar;
      ProgressBar monocleHelperPriceComparisonProgressBar =
          ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperPriceComparisonProgressBar == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is taken by cast rather than by a child
      // lookup; a non-matching root type throws ClassCastException.
      ABUSwipeRefreshLayout monocleHelperPriceComparisonRefreshLayout =
          (ABUSwipeRefreshLayout) rootView;

      // The same root reference is passed twice, once as rootView and once as the refresh layout.
      return new MonocleHelperFragmentPriceComparisonBinding((ABUSwipeRefreshLayout) rootView,
          monocleHelperPriceComparisonContainer, monocleHelperPriceComparisonErrorView,
          monocleHelperPriceComparisonFragmentList, monocleHelperPriceComparisonProgressBar,
          monocleHelperPriceComparisonRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
