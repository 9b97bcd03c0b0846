/*
 * Binds the tds_discover_biz_connect_coupon_list layout, a ConstraintLayout root with a "more"
 * TextView and a RecyclerView. inflate creates the views without attaching them, adds the root to
 * the parent on request and passes it to bind. bind checks the two children in field order and
 * throws with the resource name of the first one missing.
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
 * Binding for the tds_discover_biz_connect_coupon_list layout.
 */
public final class TdsDiscoverBizConnectCouponListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsTvDiscoverBizConnectCouponMore;

  @NonNull
  public final RecyclerView tdsRvDiscoverBizConnectCoupon;

  private TdsDiscoverBizConnectCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsTvDiscoverBizConnectCouponMore,
      @NonNull RecyclerView tdsRvDiscoverBizConnectCoupon) {
    this.rootView = rootView;
    this.tdsTvDiscoverBizConnectCouponMore = tdsTvDiscoverBizConnectCouponMore;
    this.tdsRvDiscoverBizConnectCoupon = tdsRvDiscoverBizConnectCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverBizConnectCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root have no container to build
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverBizConnectCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root rather than the parent;
    // addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.tds_discover_biz_connect_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverBizConnectCouponListBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_tv_discover_biz_connect_coupon_more;
      TextView tdsTvDiscoverBizConnectCouponMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverBizConnectCouponMore == null) {
        break missingId;
      }

      // Reached only when the TextView was found, so a missing RecyclerView makes the exception
      // name tds_rv_discover_biz_connect_coupon.
      id = R.id.tds_rv_discover_biz_connect_coupon;
      RecyclerView tdsRvDiscoverBizConnectCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvDiscoverBizConnectCoupon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new TdsDiscoverBizConnectCouponListBinding((ConstraintLayout) rootView,
          tdsTvDiscoverBizConnectCouponMore, tdsRvDiscoverBizConnectCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
