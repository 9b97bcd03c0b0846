/*
 * Binds the fragment_newsland_custom_tab layout: an ABUSwipeRefreshLayout root with an empty view,
 * a progress bar and a RecyclerView beneath it. inflate builds the layout and hands the root to
 * bind. bind looks up the three children in order and throws a NullPointerException naming the
 * first missing one. The swipe-refresh field and getRoot both return the root, because that field
 * comes from a cast rather than from a lookup.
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
public final class FragmentNewslandCustomTabBinding implements ViewBinding {
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  @NonNull
  public final ErrorEmptyView newslandCustomTabEmptyView;

  @NonNull
  public final ProgressBar newslandCustomTabProgressBar;

  @NonNull
  public final RecyclerView newslandCustomTabRecyclerView;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ABUSwipeRefreshLayout newslandCustomTabSwipeRefresh;

  private FragmentNewslandCustomTabBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull ErrorEmptyView newslandCustomTabEmptyView,
      @NonNull ProgressBar newslandCustomTabProgressBar,
      @NonNull RecyclerView newslandCustomTabRecyclerView,
      @NonNull ABUSwipeRefreshLayout newslandCustomTabSwipeRefresh) {
    this.rootView = rootView;
    this.newslandCustomTabEmptyView = newslandCustomTabEmptyView;
    this.newslandCustomTabProgressBar = newslandCustomTabProgressBar;
    this.newslandCustomTabRecyclerView = newslandCustomTabRecyclerView;
    this.newslandCustomTabSwipeRefresh = newslandCustomTabSwipeRefresh;
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root that bind expects. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_newsland_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandCustomTabBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here-out to the throw. id keeps the last id tried, e.g.
    // R.id.newsland_custom_tab_empty_view if the very first lookup fails, and no further lookups
    // run.
    missingId: {
      id = R.id.newsland_custom_tab_empty_view;
      ErrorEmptyView newslandCustomTabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandCustomTabEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_custom_tab_progress_bar;
      ProgressBar newslandCustomTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandCustomTabProgressBar == null) {
        break missingId;
      }

      id = R.id.newsland_custom_tab_recycler_view;
      RecyclerView newslandCustomTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandCustomTabRecyclerView == null) {
        break missingId;
      }

      // Cast instead of looked up. A root of another type fails with ClassCastException after the
      // three lookups have succeeded.
      ABUSwipeRefreshLayout newslandCustomTabSwipeRefresh = (ABUSwipeRefreshLayout) rootView;

      return new FragmentNewslandCustomTabBinding((ABUSwipeRefreshLayout) rootView,
          newslandCustomTabEmptyView, newslandCustomTabProgressBar, newslandCustomTabRecyclerView,
          newslandCustomTabSwipeRefresh);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
