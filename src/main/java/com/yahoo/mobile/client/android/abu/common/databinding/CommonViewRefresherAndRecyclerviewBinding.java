/*
 * Binds a layout whose root is an ABUSwipeRefreshLayout holding a FrameLayout container, an
 * ErrorEmptyView, a ProgressBar and a RecyclerView. inflate creates the view and passes it to
 * bind. bind looks the four children up by id in a fixed order and throws a NullPointerException
 * naming the first one absent. The root itself is cast, not looked up, and is stored both as
 * rootView and as refresher.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;

public final class CommonViewRefresherAndRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ErrorEmptyView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, so changes made through either field act on one view.
   */
  @NonNull
  public final ABUSwipeRefreshLayout refresher;

  @NonNull
  public static CommonViewRefresherAndRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewRefresherAndRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params while inflating. The view is attached separately below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.common_view_refresher_and_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  private CommonViewRefresherAndRecyclerviewBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull FrameLayout container, @NonNull ErrorEmptyView errorView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ABUSwipeRefreshLayout refresher) {
    this.rootView = rootView;
    this.container = container;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refresher = refresher;
  }

  @NonNull
  public static CommonViewRefresherAndRecyclerviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names it in the error.
    int id;
    // If container and recyclerView are both missing, only container is reported, since it is
    // searched first.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorEmptyView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than found by id, so a root of any other type throws
      // ClassCastException after all four lookups succeeded.
      ABUSwipeRefreshLayout refresher = (ABUSwipeRefreshLayout) rootView;

      return new CommonViewRefresherAndRecyclerviewBinding((ABUSwipeRefreshLayout) rootView,
          container, errorView, progressBar, recyclerView, refresher);
    }
    // The name comes back as package:type/entry, so a missing recyclerView produces a message
    // ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
