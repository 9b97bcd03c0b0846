/*
 * Binds a section layout made of a "more" text and a RecyclerView, giving callers typed handles to
 * both. Either inflate overload inflates the layout and hands the root to bind. bind looks up the
 * text first and the list second, then casts the root to ConstraintLayout. All three are stored in
 * final fields, reached through getRoot and the public fields.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_popular_biz_connect layout.
 */
public final class TdsDiscoverPopularBizConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsDiscoverPopularBizConnectMore;

  @NonNull
  public final RecyclerView tdsDiscoverPopularBizConnectRecyclerview;

  private TdsDiscoverPopularBizConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsDiscoverPopularBizConnectMore,
      @NonNull RecyclerView tdsDiscoverPopularBizConnectRecyclerview) {
    this.rootView = rootView;
    this.tdsDiscoverPopularBizConnectMore = tdsDiscoverPopularBizConnectMore;
    this.tdsDiscoverPopularBizConnectRecyclerview = tdsDiscoverPopularBizConnectRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root using the
    // parent's layout params type without adding it. The addView below does the adding when asked.
    View root = inflater.inflate(R.layout.tds_discover_popular_biz_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // Labelled block: a break jumps straight to the throw after it, while the return inside means
    // the success path never reaches the throw.
    missingId: {
      id = R.id.tds_discover_popular_biz_connect_more;
      TextView tdsDiscoverPopularBizConnectMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectMore == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_biz_connect_recyclerview;
      RecyclerView tdsDiscoverPopularBizConnectRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectRecyclerview == null) {
        break missingId;
      }

      return new TdsDiscoverPopularBizConnectBinding((ConstraintLayout) rootView,
          tdsDiscoverPopularBizConnectMore, tdsDiscoverPopularBizConnectRecyclerview);
    }
    // Example: a layout with the text but no list leaves id at the list's id, so the message names
    // tds_discover_popular_biz_connect_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
