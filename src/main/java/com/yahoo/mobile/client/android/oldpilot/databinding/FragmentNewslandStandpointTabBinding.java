/*
 * Gives typed access to the views of the fragment_newsland_standpoint_tab layout: an empty view, a
 * progress bar, a recycler view and the swipe-refresh layout that forms the root. Construction
 * goes only through bind, either directly or after one of the inflate overloads, and bind throws
 * rather than returning a partial binding. The root and the swipe-refresh field are one object, so
 * callers may use either.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentNewslandStandpointTabBinding implements ViewBinding {
  /**
   * Returned by getRoot; newslandStandpointTabSwipeRefresh holds the same view.
   */
  @NonNull
  private final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout rootView;

  @NonNull
  public final ErrorEmptyView newslandStandpointTabEmptyView;

  @NonNull
  public final ProgressBar newslandStandpointTabProgressBar;

  @NonNull
  public final RecyclerView newslandStandpointTabRecyclerView;

  @NonNull
  public final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandStandpointTabSwipeRefresh;

  private FragmentNewslandStandpointTabBinding(
      @NonNull com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout rootView,
      @NonNull ErrorEmptyView newslandStandpointTabEmptyView,
      @NonNull ProgressBar newslandStandpointTabProgressBar,
      @NonNull RecyclerView newslandStandpointTabRecyclerView,
      @NonNull com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandStandpointTabSwipeRefresh) {
    this.rootView = rootView;
    this.newslandStandpointTabEmptyView = newslandStandpointTabEmptyView;
    this.newslandStandpointTabProgressBar = newslandStandpointTabProgressBar;
    this.newslandStandpointTabRecyclerView = newslandStandpointTabRecyclerView;
    this.newslandStandpointTabSwipeRefresh = newslandStandpointTabSwipeRefresh;
  }

  @Override
  @NonNull
  public com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandStandpointTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that attach the root themselves; there is no parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandStandpointTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind sees a tree whose root is the inflated layout
    // itself; attaching happens afterwards through addView, which fails on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_newsland_standpoint_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandStandpointTabBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search and left unchanged on break, so the code after the block
    // knows which required view was absent. The first missing view in this order is the one
    // reported.
    missingId: {
      id = R.id.newsland_standpoint_tab_empty_view;
      // Searches the descendants of rootView for the ID; a null result means the layout lacks this
      // view.
      ErrorEmptyView newslandStandpointTabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandStandpointTabEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_standpoint_tab_progress_bar;
      ProgressBar newslandStandpointTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandStandpointTabProgressBar == null) {
        break missingId;
      }

      id = R.id.newsland_standpoint_tab_recycler_view;
      RecyclerView newslandStandpointTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandStandpointTabRecyclerView == null) {
        break missingId;
      }

      // Taken from the root by a cast, not a lookup, since the child search does not match the
      // root itself.
      com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandStandpointTabSwipeRefresh = (com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) rootView;

      return new FragmentNewslandStandpointTabBinding((com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) rootView, newslandStandpointTabEmptyView,
          newslandStandpointTabProgressBar, newslandStandpointTabRecyclerView,
          newslandStandpointTabSwipeRefresh);
    }
    // Converts the failed ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
