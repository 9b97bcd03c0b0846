/*
 * Binds the fragment_newsland_follow_tab layout: an ABUSwipeRefreshLayout root holding an empty
 * view, a progress bar and a RecyclerView. inflate builds the layout and forwards the root to
 * bind. bind fetches the three children by id in order and throws a NullPointerException naming
 * the first one not found. The swipe-refresh field is the root cast to its type, so it and getRoot
 * are the same view.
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

import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

@SuppressWarnings("all")
public final class FragmentNewslandFollowTabBinding implements ViewBinding {
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  @NonNull
  public final ErrorEmptyView newslandFollowTabEmptyView;

  @NonNull
  public final ProgressBar newslandFollowTabProgressBar;

  @NonNull
  public final RecyclerView newslandFollowTabRecyclerView;

  /**
   * Identical to rootView; it is never searched for by id.
   */
  @NonNull
  public final ABUSwipeRefreshLayout newslandFollowTabSwipeRefresh;

  private FragmentNewslandFollowTabBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull ErrorEmptyView newslandFollowTabEmptyView,
      @NonNull ProgressBar newslandFollowTabProgressBar,
      @NonNull RecyclerView newslandFollowTabRecyclerView,
      @NonNull ABUSwipeRefreshLayout newslandFollowTabSwipeRefresh) {
    this.rootView = rootView;
    this.newslandFollowTabEmptyView = newslandFollowTabEmptyView;
    this.newslandFollowTabProgressBar = newslandFollowTabProgressBar;
    this.newslandFollowTabRecyclerView = newslandFollowTabRecyclerView;
    this.newslandFollowTabSwipeRefresh = newslandFollowTabSwipeRefresh;
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandFollowTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandFollowTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value at the layout root, which bind needs. The optional
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_newsland_follow_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandFollowTabBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks straight to the throw, with id naming that view. For example, a missing
    // recycler view leaves R.id.newsland_follow_tab_recycler_view in id.
    missingId: {
      id = R.id.newsland_follow_tab_empty_view;
      ErrorEmptyView newslandFollowTabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandFollowTabEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_follow_tab_progress_bar;
      ProgressBar newslandFollowTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandFollowTabProgressBar == null) {
        break missingId;
      }

      id = R.id.newsland_follow_tab_recycler_view;
      RecyclerView newslandFollowTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandFollowTabRecyclerView == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException instead of the
      // missing-view error.
      ABUSwipeRefreshLayout newslandFollowTabSwipeRefresh = (ABUSwipeRefreshLayout) rootView;

      return new FragmentNewslandFollowTabBinding((ABUSwipeRefreshLayout) rootView,
          newslandFollowTabEmptyView, newslandFollowTabProgressBar, newslandFollowTabRecyclerView,
          newslandFollowTabSwipeRefresh);
    }
    // The message is built from the resource name of the id that failed, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
