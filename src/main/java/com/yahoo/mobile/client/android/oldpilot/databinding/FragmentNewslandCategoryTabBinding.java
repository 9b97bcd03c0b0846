/*
 * Binds the fragment_newsland_category_tab layout, whose root is an ABUSwipeRefreshLayout
 * containing an empty view, a progress bar and a RecyclerView. inflate builds the layout and
 * passes the root to bind. bind finds the three children by id and throws a NullPointerException
 * naming the first one absent. The swipe-refresh field is not looked up: it is the root itself, so
 * it and getRoot refer to the same object.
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
public final class FragmentNewslandCategoryTabBinding implements ViewBinding {
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  @NonNull
  public final ErrorEmptyView newslandCategoryTabEmptyView;

  @NonNull
  public final ProgressBar newslandCategoryTabProgressBar;

  @NonNull
  public final RecyclerView newslandCategoryTabRecyclerView;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final ABUSwipeRefreshLayout newslandCategoryTabSwipeRefresh;

  private FragmentNewslandCategoryTabBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull ErrorEmptyView newslandCategoryTabEmptyView,
      @NonNull ProgressBar newslandCategoryTabProgressBar,
      @NonNull RecyclerView newslandCategoryTabRecyclerView,
      @NonNull ABUSwipeRefreshLayout newslandCategoryTabSwipeRefresh) {
    this.rootView = rootView;
    this.newslandCategoryTabEmptyView = newslandCategoryTabEmptyView;
    this.newslandCategoryTabProgressBar = newslandCategoryTabProgressBar;
    this.newslandCategoryTabRecyclerView = newslandCategoryTabRecyclerView;
    this.newslandCategoryTabSwipeRefresh = newslandCategoryTabSwipeRefresh;
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandCategoryTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are built for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandCategoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent serves only for layout params; attaching is done afterwards with addView, so bind
    // always receives the layout root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_newsland_category_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandCategoryTabBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw with id still set to the missing view. For example, a
    // missing progress bar leaves R.id.newsland_category_tab_progress_bar in id, and the recycler
    // view is then never searched for.
    missingId: {
      id = R.id.newsland_category_tab_empty_view;
      ErrorEmptyView newslandCategoryTabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandCategoryTabEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_category_tab_progress_bar;
      ProgressBar newslandCategoryTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandCategoryTabProgressBar == null) {
        break missingId;
      }

      id = R.id.newsland_category_tab_recycler_view;
      RecyclerView newslandCategoryTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandCategoryTabRecyclerView == null) {
        break missingId;
      }

      // No lookup here: the root is cast, so a root that is not an ABUSwipeRefreshLayout throws
      // ClassCastException rather than the missing-view exception.
      ABUSwipeRefreshLayout newslandCategoryTabSwipeRefresh = (ABUSwipeRefreshLayout) rootView;

      return new FragmentNewslandCategoryTabBinding((ABUSwipeRefreshLayout) rootView,
          newslandCategoryTabEmptyView, newslandCategoryTabProgressBar,
          newslandCategoryTabRecyclerView, newslandCategoryTabSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
