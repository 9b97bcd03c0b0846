/*
 * Holds references to the views of the channel list layout, whose root is a FrameLayout. inflate
 * builds the layout, optionally attaches it to a parent and hands the root to bind. bind looks up
 * each required child by id and throws a NullPointerException naming the first one it cannot find;
 * otherwise it passes the views to the private constructor. Unlike the other children, the
 * container is not found by lookup: it is the root itself, so tdsChannelListContainer and getRoot
 * return the same object.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentChannelListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one cast root.
   */
  @NonNull
  public final FrameLayout tdsChannelListContainer;

  /**
   * Refers to the stub object itself; once the stub is inflated it removes itself from the tree,
   * so this field then points at a detached view, not at the loaded content.
   */
  @NonNull
  public final ViewStub tdsChannelListLoadingViewStub;

  @NonNull
  public final NestedScrollView tdsContainerEmptyView;

  @NonNull
  public final View tdsDividerFragmentChannelListCurrentFilter;

  @NonNull
  public final EmptyView tdsEmptyView;

  @NonNull
  public final RecyclerView tdsRvFragmentChannelList;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeRefreshFragmentChannelList;

  @NonNull
  public final TextView tdsTvFragmentChannelListCurrentFilter;

  private TdsFragmentChannelListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tdsChannelListContainer,
      @NonNull ViewStub tdsChannelListLoadingViewStub,
      @NonNull NestedScrollView tdsContainerEmptyView,
      @NonNull View tdsDividerFragmentChannelListCurrentFilter,
      @NonNull EmptyView tdsEmptyView, @NonNull RecyclerView tdsRvFragmentChannelList,
      @NonNull SwipeRefreshLayout tdsSwipeRefreshFragmentChannelList,
      @NonNull TextView tdsTvFragmentChannelListCurrentFilter) {
    this.rootView = rootView;
    this.tdsChannelListContainer = tdsChannelListContainer;
    this.tdsChannelListLoadingViewStub = tdsChannelListLoadingViewStub;
    this.tdsContainerEmptyView = tdsContainerEmptyView;
    this.tdsDividerFragmentChannelListCurrentFilter = tdsDividerFragmentChannelListCurrentFilter;
    this.tdsEmptyView = tdsEmptyView;
    this.tdsRvFragmentChannelList = tdsRvFragmentChannelList;
    this.tdsSwipeRefreshFragmentChannelList = tdsSwipeRefreshFragmentChannelList;
    this.tdsTvFragmentChannelListCurrentFilter = tdsTvFragmentChannelListCurrentFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_fragment_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentChannelListBinding bind(@NonNull View rootView) {
    // Holds the root after a single cast, so it can be passed as the container argument and root
    // and container refer to the same FrameLayout.
    FrameLayout rootView_;
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing child could be reported.
      rootView_ = (FrameLayout) rootView;
      // Lookups go from the loading stub to the current-filter text; when several children are
      // missing, the first in this order is the one named.
      id = R.id.tds_channel_list_loading_view_stub;
      ViewStub tdsChannelListLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_container_empty_view;
      NestedScrollView tdsContainerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainerEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_divider_fragment_channel_list_current_filter;
      View tdsDividerFragmentChannelListCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerFragmentChannelListCurrentFilter == null) {
        break missingId;
      }

      id = R.id.tds_empty_view;
      EmptyView tdsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_rv_fragment_channel_list;
      RecyclerView tdsRvFragmentChannelList = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvFragmentChannelList == null) {
        break missingId;
      }

      id = R.id.tds_swipe_refresh_fragment_channel_list;
      SwipeRefreshLayout tdsSwipeRefreshFragmentChannelList = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwipeRefreshFragmentChannelList == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_channel_list_current_filter;
      TextView tdsTvFragmentChannelListCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentChannelListCurrentFilter == null) {
        break missingId;
      }

      // The root is passed twice: cast here as rootView, and as rootView_ for the container field.
      return new TdsFragmentChannelListBinding((FrameLayout) rootView, rootView_,
          tdsChannelListLoadingViewStub, tdsContainerEmptyView,
          tdsDividerFragmentChannelListCurrentFilter, tdsEmptyView, tdsRvFragmentChannelList,
          tdsSwipeRefreshFragmentChannelList, tdsTvFragmentChannelListCurrentFilter);
    }
    // Reached only through a break, so id holds the failed lookup's id; for example, if the stub,
    // empty-view container and divider are found but the empty view is not, the message names
    // tds_empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
