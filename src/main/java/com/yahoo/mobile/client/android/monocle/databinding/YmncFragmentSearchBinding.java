/*
 * Binds the search-results layout: inflate builds the view tree from R.layout.ymnc_fragment_search
 * and hands the root to bind, which looks up nine child views by id and stores them with the
 * CoordinatorLayout root in final fields. Callers either inflate through this class or pass an
 * already inflated root to bind, and both paths end in bind, so the same checks apply. Every
 * lookup must succeed. The first id that finds no view stops binding with a NullPointerException
 * naming that id, so a layout that drops or renames one of these ids fails at bind time, not at
 * first use.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.AttributeSelectorBar;
import com.yahoo.mobile.client.android.monocle.view.FilterBar;
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination;
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView;

public final class YmncFragmentSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout;
   * bind casts the inflated root to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AttributeSelectorBar ymncAttributeSelectorBar;

  @NonNull
  public final FilterBar ymncFilterBar;

  @NonNull
  public final MNCFloatingPagination ymncFloatingPagination;

  @NonNull
  public final FloatingActionButton ymncSrpBackTopTopButton;

  @NonNull
  public final ComposeView ymncSrpEmptyview;

  @NonNull
  public final RecyclerView ymncSrpList;

  /**
   * Typed as plain View, so the layout may place any view class under this id without breaking the
   * binding.
   */
  @NonNull
  public final View ymncSrpLoadingView;

  @NonNull
  public final MNCLoadingView ymncSrpOverlayLoadingView;

  @NonNull
  public final SwipeRefreshLayout ymncSrpSwiperefresh;

  private YmncFragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AttributeSelectorBar ymncAttributeSelectorBar, @NonNull FilterBar ymncFilterBar,
      @NonNull MNCFloatingPagination ymncFloatingPagination,
      @NonNull FloatingActionButton ymncSrpBackTopTopButton, @NonNull ComposeView ymncSrpEmptyview,
      @NonNull RecyclerView ymncSrpList, @NonNull View ymncSrpLoadingView,
      @NonNull MNCLoadingView ymncSrpOverlayLoadingView,
      @NonNull SwipeRefreshLayout ymncSrpSwiperefresh) {
    this.rootView = rootView;
    this.ymncAttributeSelectorBar = ymncAttributeSelectorBar;
    this.ymncFilterBar = ymncFilterBar;
    this.ymncFloatingPagination = ymncFloatingPagination;
    this.ymncSrpBackTopTopButton = ymncSrpBackTopTopButton;
    this.ymncSrpEmptyview = ymncSrpEmptyview;
    this.ymncSrpList = ymncSrpList;
    this.ymncSrpLoadingView = ymncSrpLoadingView;
    this.ymncSrpOverlayLoadingView = ymncSrpOverlayLoadingView;
    this.ymncSrpSwiperefresh = ymncSrpSwiperefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters are not resolved against any container,
    // and the caller must add the returned root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given, so the parent only
    // supplies layout parameters. Attaching is done by the addView step below, which keeps the
    // inflated root as the view handed to bind instead of the parent.
    View root = inflater.inflate(R.layout.ymnc_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentSearchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a break leaves the labelled block it still
    // names the view that was not found, which the code after the block turns into the message.
    int id;
    missingId: {
      id = R.id.ymnc_attribute_selector_bar;
      AttributeSelectorBar ymncAttributeSelectorBar = ViewBindings.findChildViewById(rootView, id);
      if (ymncAttributeSelectorBar == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_bar;
      FilterBar ymncFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterBar == null) {
        break missingId;
      }

      id = R.id.ymnc_floating_pagination;
      MNCFloatingPagination ymncFloatingPagination = ViewBindings.findChildViewById(rootView, id);
      if (ymncFloatingPagination == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_back_top_top_button;
      FloatingActionButton ymncSrpBackTopTopButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpBackTopTopButton == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_emptyview;
      ComposeView ymncSrpEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpEmptyview == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_list;
      RecyclerView ymncSrpList = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpList == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_loading_view;
      View ymncSrpLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_overlay_loading_view;
      MNCLoadingView ymncSrpOverlayLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpOverlayLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_swiperefresh;
      SwipeRefreshLayout ymncSrpSwiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSwiperefresh == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast throws ClassCastException
      // if the layout's root is not a CoordinatorLayout.
      return new YmncFragmentSearchBinding((CoordinatorLayout) rootView, ymncAttributeSelectorBar,
          ymncFilterBar, ymncFloatingPagination, ymncSrpBackTopTopButton,
          ymncSrpEmptyview, ymncSrpList, ymncSrpLoadingView, ymncSrpOverlayLoadingView,
          ymncSrpSwiperefresh);
    }
    // getResourceName yields the full package:type/entry form, so a missing filter bar gives a
    // message ending in the package name followed by :id/ymnc_filter_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
