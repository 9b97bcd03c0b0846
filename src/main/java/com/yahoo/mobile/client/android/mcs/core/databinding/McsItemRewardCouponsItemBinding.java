/*
 * Wraps the reward coupon item layout, whose root is itself an MCSCouponView, so there are no
 * child lookups. bind checks the view for null, casts it, and stores it both as the root and as
 * mcsCouponRootView. The inflate overloads create the layout and then hand its root to bind.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSCouponView;

public final class McsItemRewardCouponsItemBinding implements ViewBinding {
  @NonNull
  private final MCSCouponView rootView;

  @NonNull
  public final MCSCouponView mcsCouponRootView;

  private McsItemRewardCouponsItemBinding(@NonNull MCSCouponView rootView,
      @NonNull MCSCouponView mcsCouponRootView) {
    this.rootView = rootView;
    this.mcsCouponRootView = mcsCouponRootView;
  }

  @Override
  @NonNull
  public MCSCouponView getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemRewardCouponsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemRewardCouponsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the coupon view rather than the parent; attaching is
    // left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mcs_item_reward_coupons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsItemRewardCouponsItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other type; afterwards the root and
    // mcsCouponRootView point to one object.
    MCSCouponView mcsCouponRootView = (MCSCouponView) rootView;

    return new McsItemRewardCouponsItemBinding((MCSCouponView) rootView, mcsCouponRootView);
  }
}
