/*
 * Binds the fragment_newsland_newsstory_tab layout to typed fields for its empty view, progress
 * bar, recycler view and swipe-refresh root. The inflate overloads create the view tree and then
 * hand it to bind. bind resolves the three children by ID and reuses the root as the swipe-refresh
 * field, so a successfully built instance never holds a missing view.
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

public final class FragmentNewslandNewsstoryTabBinding implements ViewBinding {
  /**
   * Also stored as newslandNewsstoryTabSwipeRefresh; both fields hold the same object.
   */
  @NonNull
  private final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout rootView;

  @NonNull
  public final ErrorEmptyView newslandNewsstoryTabEmptyView;

  @NonNull
  public final ProgressBar newslandNewsstoryTabProgressBar;

  @NonNull
  public final RecyclerView newslandNewsstoryTabRecyclerView;

  @NonNull
  public final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandNewsstoryTabSwipeRefresh;

  private FragmentNewslandNewsstoryTabBinding(
      @NonNull com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout rootView,
      @NonNull ErrorEmptyView newslandNewsstoryTabEmptyView,
      @NonNull ProgressBar newslandNewsstoryTabProgressBar,
      @NonNull RecyclerView newslandNewsstoryTabRecyclerView,
      @NonNull com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandNewsstoryTabSwipeRefresh) {
    this.rootView = rootView;
    this.newslandNewsstoryTabEmptyView = newslandNewsstoryTabEmptyView;
    this.newslandNewsstoryTabProgressBar = newslandNewsstoryTabProgressBar;
    this.newslandNewsstoryTabRecyclerView = newslandNewsstoryTabRecyclerView;
    this.newslandNewsstoryTabSwipeRefresh = newslandNewsstoryTabSwipeRefresh;
  }

  @Override
  @NonNull
  public com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandNewsstoryTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandNewsstoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added to the parent manually
    // below, which requires a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.fragment_newsland_newsstory_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandNewsstoryTabBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the constructor and falls through to the throw, with id
    // still holding the ID that was not found. The lookup order decides which ID is reported when
    // several views are missing.
    missingId: {
      id = R.id.newsland_newsstory_tab_empty_view;
      ErrorEmptyView newslandNewsstoryTabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandNewsstoryTabEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_newsstory_tab_progress_bar;
      ProgressBar newslandNewsstoryTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandNewsstoryTabProgressBar == null) {
        break missingId;
      }

      id = R.id.newsland_newsstory_tab_recycler_view;
      RecyclerView newslandNewsstoryTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandNewsstoryTabRecyclerView == null) {
        break missingId;
      }

      // The root doubles as the swipe-refresh view, so a cast replaces a lookup; a root of another
      // type throws ClassCastException.
      com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandNewsstoryTabSwipeRefresh = (com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) rootView;

      return new FragmentNewslandNewsstoryTabBinding((com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) rootView, newslandNewsstoryTabEmptyView,
          newslandNewsstoryTabProgressBar, newslandNewsstoryTabRecyclerView,
          newslandNewsstoryTabSwipeRefresh);
    }
    // getResourceName makes the error readable by giving the ID's name rather than its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
