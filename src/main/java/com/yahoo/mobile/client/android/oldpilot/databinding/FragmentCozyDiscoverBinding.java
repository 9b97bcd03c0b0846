/*
 * Gives typed access to the views of the cozy discover screen, a FrameLayout root that holds
 * refresh, list, category, loading, empty-state and button views. Inflation and binding are split:
 * inflate only creates the tree and optionally attaches it, while bind checks it. bind searches
 * each id in a fixed order and fails on the first absent one. The constructor is private and
 * called only from bind after every null check, so a constructed instance never holds a null view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyCategoryLayout;

public final class FragmentCozyDiscoverBinding implements ViewBinding {
  /**
   * This is the root FrameLayout returned by getRoot. It is the same view that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton cozyDiscoverCategoryEntityListFab;

  @NonNull
  public final CozyCategoryLayout cozyDiscoverCategoryLayout;

  @NonNull
  public final ErrorEmptyView cozyDiscoverEmptyView;

  /**
   * The loading view is typed as a FrameLayout, not a ProgressBar, so ProgressBar methods are not
   * available through this field.
   */
  @NonNull
  public final FrameLayout cozyDiscoverProgressBar;

  @NonNull
  public final ABUSwipeRefreshLayout cozyDiscoverRefresh;

  @NonNull
  public final RecyclerView cozyDiscoverRv;

  @NonNull
  public static FragmentCozyDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation. Attachment happens afterwards
   * through addView, so passing true with a null parent fails on that call.
   */
  @NonNull
  public static FragmentCozyDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cozy_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind creates instances, and only after all six lookups have returned non-null views.
   */
  private FragmentCozyDiscoverBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton cozyDiscoverCategoryEntityListFab,
      @NonNull CozyCategoryLayout cozyDiscoverCategoryLayout,
      @NonNull ErrorEmptyView cozyDiscoverEmptyView, @NonNull FrameLayout cozyDiscoverProgressBar,
      @NonNull ABUSwipeRefreshLayout cozyDiscoverRefresh, @NonNull RecyclerView cozyDiscoverRv) {
    this.rootView = rootView;
    this.cozyDiscoverCategoryEntityListFab = cozyDiscoverCategoryEntityListFab;
    this.cozyDiscoverCategoryLayout = cozyDiscoverCategoryLayout;
    this.cozyDiscoverEmptyView = cozyDiscoverEmptyView;
    this.cozyDiscoverProgressBar = cozyDiscoverProgressBar;
    this.cozyDiscoverRefresh = cozyDiscoverRefresh;
    this.cozyDiscoverRv = cozyDiscoverRv;
  }

  @NonNull
  public static FragmentCozyDiscoverBinding bind(@NonNull View rootView) {
    int id;
    // There are six lookups, and each rewrites id first. If only the recycler view is missing, the
    // first five succeed, id ends as R.id.cozy_discover_rv, and the exception carries that name.
    missingId: {
      id = R.id.cozy_discover_category_entity_list_fab;
      ExtendedFloatingActionButton cozyDiscoverCategoryEntityListFab = ViewBindings.findChildViewById(rootView, id);
      if (cozyDiscoverCategoryEntityListFab == null) {
        break missingId;
      }

      id = R.id.cozy_discover_category_layout;
      // The generic lookup casts its result to CozyCategoryLayout. A different view type with this
      // id fails with ClassCastException instead of the missing-view error.
      CozyCategoryLayout cozyDiscoverCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (cozyDiscoverCategoryLayout == null) {
        break missingId;
      }

      id = R.id.cozy_discover_empty_view;
      ErrorEmptyView cozyDiscoverEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cozyDiscoverEmptyView == null) {
        break missingId;
      }

      id = R.id.cozy_discover_progress_bar;
      FrameLayout cozyDiscoverProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cozyDiscoverProgressBar == null) {
        break missingId;
      }

      id = R.id.cozy_discover_refresh;
      ABUSwipeRefreshLayout cozyDiscoverRefresh = ViewBindings.findChildViewById(rootView, id);
      if (cozyDiscoverRefresh == null) {
        break missingId;
      }

      id = R.id.cozy_discover_rv;
      RecyclerView cozyDiscoverRv = ViewBindings.findChildViewById(rootView, id);
      if (cozyDiscoverRv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child has been found. A root of
      // another type throws ClassCastException instead of the missing-view error.
      return new FragmentCozyDiscoverBinding((FrameLayout) rootView,
          cozyDiscoverCategoryEntityListFab, cozyDiscoverCategoryLayout, cozyDiscoverEmptyView,
          cozyDiscoverProgressBar, cozyDiscoverRefresh, cozyDiscoverRv);
    }
    // This is reached only by a break, so id always holds a value that was looked up and came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
