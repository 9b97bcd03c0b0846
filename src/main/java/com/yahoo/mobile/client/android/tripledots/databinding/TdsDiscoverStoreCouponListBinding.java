/*
 * Wraps an inflated coupon-list layout with a ConstraintLayout root and exposes its text view and
 * RecyclerView as fields. Both inflate overloads pass into bind. bind looks up each child by id in
 * a fixed order, and it either builds the binding or throws with the first missing id, so a
 * returned binding never holds a null reference.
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
 * Binding for the tds_discover_store_coupon_list layout.
 */
public final class TdsDiscoverStoreCouponListBinding implements ViewBinding {
  /**
   * The layout root as passed to bind and cast to ConstraintLayout. bind throws ClassCastException
   * for a root of any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsDiscoverStoreCouponMore;

  @NonNull
  public final RecyclerView tdsDiscoverStoreCouponRecyclerview;

  private TdsDiscoverStoreCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsDiscoverStoreCouponMore,
      @NonNull RecyclerView tdsDiscoverStoreCouponRecyclerview) {
    this.rootView = rootView;
    this.tdsDiscoverStoreCouponMore = tdsDiscoverStoreCouponMore;
    this.tdsDiscoverStoreCouponRecyclerview = tdsDiscoverStoreCouponRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverStoreCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverStoreCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately because inflating with attach set to true returns parent rather than the new
    // root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.tds_discover_store_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverStoreCouponListBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_discover_store_coupon_more;
      TextView tdsDiscoverStoreCouponMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverStoreCouponMore == null) {
        break missingId;
      }

      id = R.id.tds_discover_store_coupon_recyclerview;
      RecyclerView tdsDiscoverStoreCouponRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverStoreCouponRecyclerview == null) {
        break missingId;
      }

      return new TdsDiscoverStoreCouponListBinding((ConstraintLayout) rootView,
          tdsDiscoverStoreCouponMore, tdsDiscoverStoreCouponRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
