/*
 * Binds the view_simple_recyclerview layout to typed fields: inflate expands the layout detached,
 * optionally adds it to a parent, then hands the inflated root to bind. bind looks up four
 * required descendants by id and throws at the first one absent. The root must itself be an
 * ABUSwipeRefreshLayout and is exposed twice, through getRoot and as refresher. Only bind creates
 * instances, through the private constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewSimpleRecyclerviewBinding implements ViewBinding {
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
   * Same object as rootView: the layout's root doubles as the refresh container, so bind does no
   * separate lookup for it.
   */
  @NonNull
  public final ABUSwipeRefreshLayout refresher;

  private ViewSimpleRecyclerviewBinding(@NonNull ABUSwipeRefreshLayout rootView,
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

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and adding afterwards means bind receives the inflated root rather
   * than the parent. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ViewSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_simple_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleRecyclerviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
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

      // Cast, not lookup: a root of any other type throws ClassCastException here, and only after
      // all four children were found.
      ABUSwipeRefreshLayout refresher = (ABUSwipeRefreshLayout) rootView;

      return new ViewSimpleRecyclerviewBinding((ABUSwipeRefreshLayout) rootView, container,
          errorView, progressBar, recyclerView, refresher);
    }
    // Reached only through a break, so id holds the first lookup that came back null. For example,
    // a layout lacking recyclerView reports that name even though the earlier three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
