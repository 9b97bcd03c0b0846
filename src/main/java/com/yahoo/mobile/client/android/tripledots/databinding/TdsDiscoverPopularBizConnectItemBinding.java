/*
 * Binds one row layout holding a rank text, an avatar image, a title and a subtitle, so callers
 * can fill them without id lookups. inflate builds the layout and returns bind's result. bind
 * checks the four children in the order rank, avatar, title, subtitle. It either builds the
 * binding with the root cast to ConstraintLayout or throws, naming the first missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_popular_biz_connect_item layout.
 */
public final class TdsDiscoverPopularBizConnectItemBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which types it as ConstraintLayout
   * rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsDiscoverPopularBizConnectItemRank;

  @NonNull
  public final ImageView tdsDiscoverPopularBizConnectItemAvatar;

  @NonNull
  public final TextView tdsDiscoverPopularBizConnectItemTitle;

  @NonNull
  public final TextView tdsDiscoverPopularBizConnectItemSubtitle;

  private TdsDiscoverPopularBizConnectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsDiscoverPopularBizConnectItemRank,
      @NonNull ImageView tdsDiscoverPopularBizConnectItemAvatar,
      @NonNull TextView tdsDiscoverPopularBizConnectItemTitle,
      @NonNull TextView tdsDiscoverPopularBizConnectItemSubtitle) {
    this.rootView = rootView;
    this.tdsDiscoverPopularBizConnectItemRank = tdsDiscoverPopularBizConnectItemRank;
    this.tdsDiscoverPopularBizConnectItemAvatar = tdsDiscoverPopularBizConnectItemAvatar;
    this.tdsDiscoverPopularBizConnectItemTitle = tdsDiscoverPopularBizConnectItemTitle;
    this.tdsDiscoverPopularBizConnectItemSubtitle = tdsDiscoverPopularBizConnectItemSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent to supply layout params, and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params matching that
    // parent. Adding it stays under the control of attachToParent below.
    View root = inflater.inflate(R.layout.tds_discover_popular_biz_connect_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectItemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // id is overwritten before each lookup, so on a break it always holds the id that failed.
      // For example, if rank and avatar are found but the title is absent, id is left at
      // tds_discover_popular_biz_connect_item_title.
      id = R.id.tds_discover_popular_biz_connect_item_rank;
      TextView tdsDiscoverPopularBizConnectItemRank = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectItemRank == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_biz_connect_item_avatar;
      // Lookups search below the root only, so an id set on the root view itself would not be
      // found.
      ImageView tdsDiscoverPopularBizConnectItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectItemAvatar == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_biz_connect_item_title;
      TextView tdsDiscoverPopularBizConnectItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectItemTitle == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_biz_connect_item_subtitle;
      TextView tdsDiscoverPopularBizConnectItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectItemSubtitle == null) {
        break missingId;
      }

      // Reached only after all four children are found. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new TdsDiscoverPopularBizConnectItemBinding((ConstraintLayout) rootView,
          tdsDiscoverPopularBizConnectItemRank, tdsDiscoverPopularBizConnectItemAvatar,
          tdsDiscoverPopularBizConnectItemTitle, tdsDiscoverPopularBizConnectItemSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
