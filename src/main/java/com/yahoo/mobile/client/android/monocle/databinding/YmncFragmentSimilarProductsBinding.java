/*
 * Binds the similar-products layout inflated from R.layout.ymnc_fragment_similar_products, holding
 * eleven public fields besides the root. bind checks child ids in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The product-info block is found as a
 * plain View and then bound by YmncSimilarProductsPrimaryProductInfoBinding.bind, so its field
 * holds that nested binding rather than a view. One field, ymncSimilarProducts, is not looked up
 * at all but is the root itself, so it and getRoot return the same object.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingCompareBanner;

public final class YmncFragmentSimilarProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton ymncCloseButton;

  @NonNull
  public final MNCFloatingCompareBanner ymncCompareBanner;

  @NonNull
  public final ComposeView ymncEmptyView;

  /**
   * Typed as plain View, like ymncTitleBg and ymncTitleBottomDivider, so the layout can use any
   * view class under these ids.
   */
  @NonNull
  public final View ymncLoadingView;

  /**
   * Holds the nested binding built from the view found under ymnc_product_info_container, not that
   * view itself.
   */
  @NonNull
  public final YmncSimilarProductsPrimaryProductInfoBinding ymncProductInfoContainer;

  @NonNull
  public final RecyclerView ymncSimilarProductList;

  /**
   * Same object as rootView; bind assigns it by casting the root, with no id lookup.
   */
  @NonNull
  public final CoordinatorLayout ymncSimilarProducts;

  @NonNull
  public final FrameLayout ymncSnackbarContainer;

  @NonNull
  public final TextView ymncTitle;

  @NonNull
  public final View ymncTitleBg;

  @NonNull
  public final View ymncTitleBottomDivider;

  private YmncFragmentSimilarProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton ymncCloseButton,
      @NonNull MNCFloatingCompareBanner ymncCompareBanner, @NonNull ComposeView ymncEmptyView,
      @NonNull View ymncLoadingView,
      @NonNull YmncSimilarProductsPrimaryProductInfoBinding ymncProductInfoContainer,
      @NonNull RecyclerView ymncSimilarProductList,
      @NonNull CoordinatorLayout ymncSimilarProducts, @NonNull FrameLayout ymncSnackbarContainer,
      @NonNull TextView ymncTitle, @NonNull View ymncTitleBg, @NonNull View ymncTitleBottomDivider) {
    this.rootView = rootView;
    this.ymncCloseButton = ymncCloseButton;
    this.ymncCompareBanner = ymncCompareBanner;
    this.ymncEmptyView = ymncEmptyView;
    this.ymncLoadingView = ymncLoadingView;
    this.ymncProductInfoContainer = ymncProductInfoContainer;
    this.ymncSimilarProductList = ymncSimilarProductList;
    this.ymncSimilarProducts = ymncSimilarProducts;
    this.ymncSnackbarContainer = ymncSnackbarContainer;
    this.ymncTitle = ymncTitle;
    this.ymncTitleBg = ymncTitleBg;
    this.ymncTitleBottomDivider = ymncTitleBottomDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentSimilarProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentSimilarProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here because attachToRoot is false; attaching
    // happens in the addView step, so bind still receives the inflated root.
    View root = inflater.inflate(R.layout.ymnc_fragment_similar_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentSimilarProductsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the id that returned null.
    int id;
    missingId: {
      id = R.id.ymnc_close_button;
      MaterialButton ymncCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCloseButton == null) {
        break missingId;
      }

      id = R.id.ymnc_compare_banner;
      MNCFloatingCompareBanner ymncCompareBanner = ViewBindings.findChildViewById(rootView, id);
      if (ymncCompareBanner == null) {
        break missingId;
      }

      id = R.id.ymnc_empty_view;
      ComposeView ymncEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymncEmptyView == null) {
        break missingId;
      }

      id = R.id.ymnc_loading_view;
      View ymncLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_product_info_container;
      View ymncProductInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductInfoContainer == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure inside it surfaces
      // before the later ids here are checked.
      YmncSimilarProductsPrimaryProductInfoBinding binding_ymncProductInfoContainer = YmncSimilarProductsPrimaryProductInfoBinding.bind(ymncProductInfoContainer);

      id = R.id.ymnc_similar_product_list;
      RecyclerView ymncSimilarProductList = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductList == null) {
        break missingId;
      }

      // Needs no null check because the root is the view itself; the cast fails with
      // ClassCastException if it is not a CoordinatorLayout.
      CoordinatorLayout ymncSimilarProducts = (CoordinatorLayout) rootView;

      id = R.id.ymnc_snackbar_container;
      FrameLayout ymncSnackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSnackbarContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_title;
      TextView ymncTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_title_bg;
      View ymncTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (ymncTitleBg == null) {
        break missingId;
      }

      id = R.id.ymnc_title_bottom_divider;
      View ymncTitleBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncTitleBottomDivider == null) {
        break missingId;
      }

      // The root is in effect passed twice: once as rootView and once, already cast, as
      // ymncSimilarProducts.
      return new YmncFragmentSimilarProductsBinding((CoordinatorLayout) rootView, ymncCloseButton,
          ymncCompareBanner, ymncEmptyView, ymncLoadingView, binding_ymncProductInfoContainer,
          ymncSimilarProductList, ymncSimilarProducts, ymncSnackbarContainer, ymncTitle,
          ymncTitleBg, ymncTitleBottomDivider);
    }
    // For example, if ymnc_title is absent, id still holds R.id.ymnc_title, and the message ends
    // with the package name followed by :id/ymnc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
