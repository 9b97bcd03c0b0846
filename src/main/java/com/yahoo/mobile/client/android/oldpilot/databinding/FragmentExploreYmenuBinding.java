/*
 * Binds the views of the fragment_explore_ymenu layout to typed fields so callers avoid repeated
 * lookups. Either inflate method builds the view tree and hands its root to bind. bind looks up
 * each required child by id and builds an instance only when all of them are found; otherwise it
 * throws, naming the first id it could not find. The result holds the root FrameLayout plus the
 * empty view, progress bar, list, swipe content and refresh layout that the fragment works with.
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

public final class FragmentExploreYmenuBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as exploreYmenuSwipeContent,
   * since bind casts the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ErrorEmptyView exploreYmenuEmptyView;

  @NonNull
  public final ProgressBar exploreYmenuProgressBar;

  @NonNull
  public final RecyclerView exploreYmenuRecyclerview;

  @NonNull
  public final FrameLayout exploreYmenuSwipeContent;

  @NonNull
  public final ABUSwipeRefreshLayout exploreYmenuSwipeRefreshLayout;

  /**
   * Private so that bind is the only way to get an instance, which means every field has already
   * passed its null check.
   */
  private FragmentExploreYmenuBinding(@NonNull FrameLayout rootView,
      @NonNull ErrorEmptyView exploreYmenuEmptyView, @NonNull ProgressBar exploreYmenuProgressBar,
      @NonNull RecyclerView exploreYmenuRecyclerview,
      @NonNull FrameLayout exploreYmenuSwipeContent,
      @NonNull ABUSwipeRefreshLayout exploreYmenuSwipeRefreshLayout) {
    this.rootView = rootView;
    this.exploreYmenuEmptyView = exploreYmenuEmptyView;
    this.exploreYmenuProgressBar = exploreYmenuProgressBar;
    this.exploreYmenuRecyclerview = exploreYmenuRecyclerview;
    this.exploreYmenuSwipeContent = exploreYmenuSwipeContent;
    this.exploreYmenuSwipeRefreshLayout = exploreYmenuSwipeRefreshLayout;
  }

  /**
   * Narrows the View type declared by ViewBinding to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreYmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * root by hand when asked; parent must be non-null if attachToParent is true, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentExploreYmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore_ymenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreYmenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was not
    // found; e.g. if the progress bar is missing, the empty-view check passes and id holds
    // explore_ymenu_progress_bar when the message is built.
    missingId: {
      id = R.id.explore_ymenu_empty_view;
      ErrorEmptyView exploreYmenuEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (exploreYmenuEmptyView == null) {
        break missingId;
      }

      id = R.id.explore_ymenu_progress_bar;
      ProgressBar exploreYmenuProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (exploreYmenuProgressBar == null) {
        break missingId;
      }

      id = R.id.explore_ymenu_recyclerview;
      RecyclerView exploreYmenuRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (exploreYmenuRecyclerview == null) {
        break missingId;
      }

      // No lookup here: the swipe content is the root itself, so a root that is not a FrameLayout
      // fails with ClassCastException rather than the missing-id error.
      FrameLayout exploreYmenuSwipeContent = (FrameLayout) rootView;

      id = R.id.explore_ymenu_swipe_refresh_layout;
      ABUSwipeRefreshLayout exploreYmenuSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (exploreYmenuSwipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentExploreYmenuBinding((FrameLayout) rootView, exploreYmenuEmptyView,
          exploreYmenuProgressBar, exploreYmenuRecyclerview, exploreYmenuSwipeContent,
          exploreYmenuSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
