/*
 * Gives typed access to the merchant-list layout. inflate creates the view tree and passes its
 * root to bind. bind finds the swipe-refresh container, the list, the Compose empty view and the
 * loading ViewStub by id, in that order, and keeps them together with the root. The first view
 * that is not found aborts binding with an exception that names its id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * Binding for the ymnc_fragment_merchant_list layout.
 */
public final class YmncFragmentMerchantListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout ymncSwipeRefreshLayout;

  @NonNull
  public final RecyclerView ymncRecyclerView;

  @NonNull
  public final ComposeView ymncEmptyView;

  /**
   * This holds the stub itself. Once a ViewStub is inflated, it is replaced in its parent by its
   * layout, so this reference then points to a view that is no longer in the tree.
   */
  @NonNull
  public final ViewStub ymncLoadingStub;

  private YmncFragmentMerchantListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout ymncSwipeRefreshLayout, @NonNull RecyclerView ymncRecyclerView,
      @NonNull ComposeView ymncEmptyView, @NonNull ViewStub ymncLoadingStub) {
    this.rootView = rootView;
    this.ymncSwipeRefreshLayout = ymncSwipeRefreshLayout;
    this.ymncRecyclerView = ymncRecyclerView;
    this.ymncEmptyView = ymncEmptyView;
    this.ymncLoadingStub = ymncLoadingStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentMerchantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentMerchantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. addView attaches the root when asked, so bind
    // always gets this layout's root and never the parent.
    View root = inflater.inflate(R.layout.ymnc_fragment_merchant_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentMerchantListBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // If all four lookups succeed, the method returns from inside the block; any break skips the
    // constructor and goes to the error path.
    missingId: {
      id = R.id.ymnc_swipe_refresh_layout;
      SwipeRefreshLayout ymncSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (ymncSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.ymnc_recycler_view;
      RecyclerView ymncRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymnc_empty_view;
      ComposeView ymncEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymncEmptyView == null) {
        break missingId;
      }

      id = R.id.ymnc_loading_stub;
      ViewStub ymncLoadingStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncLoadingStub == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new YmncFragmentMerchantListBinding((ConstraintLayout) rootView,
          ymncSwipeRefreshLayout, ymncRecyclerView, ymncEmptyView, ymncLoadingStub);
    }
    // Only the id of the first view not found appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
