/*
 * Holds typed references to the views of the fragment_newsland_home_tab layout so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate overloads, both of which end in bind, or call bind directly on a view tree that already
 * exists. bind finds each child view by resource ID in a fixed order and passes the results to the
 * private constructor, so an instance only exists once every required view has been found. The
 * root must be the swipe-refresh layout, which is exposed both through getRoot and as its own
 * public field.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentNewslandHomeTabBinding implements ViewBinding {
  /**
   * Same object as newslandHomeTabSwipeRefresh; it is kept separately so getRoot can return it
   * under the ViewBinding contract.
   */
  @NonNull
  private final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout newslandHomeTabContentUpdateHint;

  @NonNull
  public final ErrorEmptyView newslandHomeTabEmptyView;

  @NonNull
  public final TextView newslandHomeTabOverscrollHint;

  @NonNull
  public final ImageView newslandHomeTabOverscrollRipple;

  @NonNull
  public final ProgressBar newslandHomeTabProgressBar;

  @NonNull
  public final RecyclerView newslandHomeTabRecyclerView;

  /**
   * Not found by a child lookup: bind fills it by casting the root view, so it always refers to
   * the same instance that getRoot returns.
   */
  @NonNull
  public final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandHomeTabSwipeRefresh;

  private FragmentNewslandHomeTabBinding(
      @NonNull com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout rootView,
      @NonNull LinearLayout newslandHomeTabContentUpdateHint,
      @NonNull ErrorEmptyView newslandHomeTabEmptyView, @NonNull TextView newslandHomeTabOverscrollHint,
      @NonNull ImageView newslandHomeTabOverscrollRipple,
      @NonNull ProgressBar newslandHomeTabProgressBar,
      @NonNull RecyclerView newslandHomeTabRecyclerView,
      @NonNull com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandHomeTabSwipeRefresh) {
    this.rootView = rootView;
    this.newslandHomeTabContentUpdateHint = newslandHomeTabContentUpdateHint;
    this.newslandHomeTabEmptyView = newslandHomeTabEmptyView;
    this.newslandHomeTabOverscrollHint = newslandHomeTabOverscrollHint;
    this.newslandHomeTabOverscrollRipple = newslandHomeTabOverscrollRipple;
    this.newslandHomeTabProgressBar = newslandHomeTabProgressBar;
    this.newslandHomeTabRecyclerView = newslandHomeTabRecyclerView;
    this.newslandHomeTabSwipeRefresh = newslandHomeTabSwipeRefresh;
  }

  @Override
  @NonNull
  public com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewslandHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done below by addView instead, so passing true with a null
    // parent throws a NullPointerException at that call.
    View root = inflater.inflate(R.layout.fragment_newsland_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslandHomeTabBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup sets id before it searches, so a break leaves id holding the
    // first missing view's ID, which the code after the block reports. Views are checked in this
    // order; for example, if both the empty view and the recycler view are absent, only the empty
    // view's name appears in the message.
    missingId: {
      id = R.id.newsland_home_tab_content_update_hint;
      // findChildViewById searches below rootView and does not match rootView itself, which is why
      // the swipe-refresh root is not looked up this way.
      LinearLayout newslandHomeTabContentUpdateHint = ViewBindings.findChildViewById(rootView, id);
      if (newslandHomeTabContentUpdateHint == null) {
        break missingId;
      }

      id = R.id.newsland_home_tab_empty_view;
      ErrorEmptyView newslandHomeTabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandHomeTabEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_home_tab_overscroll_hint;
      TextView newslandHomeTabOverscrollHint = ViewBindings.findChildViewById(rootView, id);
      if (newslandHomeTabOverscrollHint == null) {
        break missingId;
      }

      id = R.id.newsland_home_tab_overscroll_ripple;
      ImageView newslandHomeTabOverscrollRipple = ViewBindings.findChildViewById(rootView, id);
      if (newslandHomeTabOverscrollRipple == null) {
        break missingId;
      }

      id = R.id.newsland_home_tab_progress_bar;
      ProgressBar newslandHomeTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandHomeTabProgressBar == null) {
        break missingId;
      }

      id = R.id.newsland_home_tab_recycler_view;
      RecyclerView newslandHomeTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslandHomeTabRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound tree is not this layout type, for
      // example when bind is called on a view from a different layout.
      com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout newslandHomeTabSwipeRefresh = (com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) rootView;

      return new FragmentNewslandHomeTabBinding((com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) rootView, newslandHomeTabContentUpdateHint,
          newslandHomeTabEmptyView, newslandHomeTabOverscrollHint, newslandHomeTabOverscrollRipple,
          newslandHomeTabProgressBar, newslandHomeTabRecyclerView, newslandHomeTabSwipeRefresh);
    }
    // Turns the numeric ID into its resource name, in package:id/entry form, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
