/*
 * Turns the pending-bubble list layout into a holder of typed views: inflate loads the layout and
 * passes its root to bind, which looks up a list, an empty-state view and a swipe-to-refresh
 * wrapper by id. The root itself doubles as the container field, so rootView and
 * tdsFragmentPendingBubbleListContainer are one object. bind returns a holder only when every
 * lookup succeeds; otherwise it throws.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentPendingBubbleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind stores the root here, so it is the same ConstraintLayout that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout tdsFragmentPendingBubbleListContainer;

  @NonNull
  public final RecyclerView tdsPendingBubbles;

  @NonNull
  public final EmptyView tdsPendingBubblesEmptyView;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeRefreshFragmentPendingBubbleList;

  private TdsFragmentPendingBubbleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsFragmentPendingBubbleListContainer,
      @NonNull RecyclerView tdsPendingBubbles, @NonNull EmptyView tdsPendingBubblesEmptyView,
      @NonNull SwipeRefreshLayout tdsSwipeRefreshFragmentPendingBubbleList) {
    this.rootView = rootView;
    this.tdsFragmentPendingBubbleListContainer = tdsFragmentPendingBubbleListContainer;
    this.tdsPendingBubbles = tdsPendingBubbles;
    this.tdsPendingBubblesEmptyView = tdsPendingBubblesEmptyView;
    this.tdsSwipeRefreshFragmentPendingBubbleList = tdsSwipeRefreshFragmentPendingBubbleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentPendingBubbleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentPendingBubbleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand when asked, so the parent only supplies layout
    // params; true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tds_fragment_pending_bubble_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentPendingBubbleListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out here with id naming the view not found; only the first missing
    // one in lookup order is reported.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // ahead of any missing-view check.
      ConstraintLayout tdsFragmentPendingBubbleListContainer = (ConstraintLayout) rootView;

      id = R.id.tds_pending_bubbles;
      RecyclerView tdsPendingBubbles = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingBubbles == null) {
        break missingId;
      }

      id = R.id.tds_pending_bubbles_empty_view;
      EmptyView tdsPendingBubblesEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingBubblesEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_swipe_refresh_fragment_pending_bubble_list;
      SwipeRefreshLayout tdsSwipeRefreshFragmentPendingBubbleList = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwipeRefreshFragmentPendingBubbleList == null) {
        break missingId;
      }

      return new TdsFragmentPendingBubbleListBinding((ConstraintLayout) rootView,
          tdsFragmentPendingBubbleListContainer, tdsPendingBubbles, tdsPendingBubblesEmptyView,
          tdsSwipeRefreshFragmentPendingBubbleList);
    }
    // A missing empty view, for example, gives a message ending in
    // id/tds_pending_bubbles_empty_view, from the package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
