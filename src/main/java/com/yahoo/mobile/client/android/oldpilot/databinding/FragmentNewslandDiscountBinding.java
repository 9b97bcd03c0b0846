/*
 * Binds the fragment_newsland_discount layout, whose root is an ABUSwipeRefreshLayout holding an
 * error view, a ConstraintLayout container, a progress bar and a RecyclerView. inflate builds the
 * layout and passes the root to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first missing id. The refresher field is the root cast to its
 * type, not a lookup, so it and getRoot return the same object.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

@SuppressWarnings("all")
public final class FragmentNewslandDiscountBinding implements ViewBinding {
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  @NonNull
  public final ErrorEmptyView newslandDiscountErrorView;

  /**
   * Found by id under the root like the other children; only the refresher is taken from the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout newslandDiscountFragmentContainer;

  /**
   * Same object as rootView, obtained by casting during bind.
   */
  @NonNull
  public final ABUSwipeRefreshLayout newslandDiscountFragmentRefresher;

  @NonNull
  public final ProgressBar newslandDiscountProgressBar;

  @NonNull
  public final RecyclerView newslandDiscountRecyclerView;

  private FragmentNewslandDiscountBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull ErrorEmptyView newslandDiscountErrorView,
      @NonNull ConstraintLayout newslandDiscountFragmentContainer,
      @NonNull ABUSwipeRefreshLayout newslandDiscountFragmentRefresher,
      @NonNull ProgressBar newslandDiscountProgressBar,
      @NonNull RecyclerView newslandDiscountRecyclerView) {
    this.rootView = rootView;
    this.newslandDiscountErrorView = newslandDiscountErrorView;
    this.newslandDiscountFragmentContainer = newslandDiscountFragmentContainer;
    this.newslandDiscountFragmentRefresher = newslandDiscountFragmentRefresher;
    this.newslandDiscountProgressBar = newslandDiscountProgressBar;
    this.newslandDiscountRecyclerView = newslandDiscountRecyclerView;
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so bind receives the layout root; attachToParent
    // true then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_newsland_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandDiscountBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the throw can report which view was missing.
    int id;
    // Lookups run error view, container, progress bar, recycler view; the first null breaks to the
    // throw, and the rest are skipped.
    missingId: {
      id = R.id.newsland_discount_error_view;
      ErrorEmptyView newslandDiscountErrorView = ViewBindings.findChildViewById(rootView, id);
      if (newslandDiscountErrorView == null) {
        break missingId;
      }

      id = R.id.newsland_discount_fragment_container;
      ConstraintLayout newslandDiscountFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (newslandDiscountFragmentContainer == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not an ABUSwipeRefreshLayout throws
      // ClassCastException once the first two lookups pass, before the progress bar is ever
      // checked.
      ABUSwipeRefreshLayout newslandDiscountFragmentRefresher = (ABUSwipeRefreshLayout) rootView;

      id = R.id.newsland_discount_progress_bar;
      ProgressBar newslandDiscountProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandDiscountProgressBar == null) {
        break missingId;
      }

      // The id keeps its camel-case spelling, newsland_discount_recyclerView, and must match the
      // layout exactly.
      id = R.id.newsland_discount_recyclerView;
      RecyclerView newslandDiscountRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandDiscountRecyclerView == null) {
        break missingId;
      }

      return new FragmentNewslandDiscountBinding((ABUSwipeRefreshLayout) rootView,
          newslandDiscountErrorView, newslandDiscountFragmentContainer,
          newslandDiscountFragmentRefresher, newslandDiscountProgressBar,
          newslandDiscountRecyclerView);
    }
    // Example: with the container absent, id is R.id.newsland_discount_fragment_container and the
    // message ends in its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
