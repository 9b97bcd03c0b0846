/*
 * Binds the reward-coupon store-front layout to typed view references. Both inflate methods
 * inflate the layout and pass its root to bind. bind looks up each required child by ID and only
 * then calls the private constructor, so a caller gets either a holder whose fields are all
 * non-null or a NullPointerException naming the first child that was not found. The root
 * RelativeLayout is stored twice, as rootView and as mcsPropositionView.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardCouponsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both, so changes
   * made through it apply to the whole inflated layout.
   */
  @NonNull
  public final RelativeLayout mcsPropositionView;

  @NonNull
  public final View mcsRewardCategoryTopDivider;

  @NonNull
  public final RecyclerView mcsRewardCouponRecyclerView;

  @NonNull
  public final TextView mcsRewardCouponTitleDetail;

  @NonNull
  public final TextView mcsRewardCouponTitleTextview;

  @NonNull
  public static McsItemStoreFrontRewardCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes stay unused until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always false here and is done by hand below, so the returned view is always the layout's own
    // root.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_coupons, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Instances come only from bind, which checks every child before reaching this constructor.
   */
  private McsItemStoreFrontRewardCouponsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mcsPropositionView, @NonNull View mcsRewardCategoryTopDivider,
      @NonNull RecyclerView mcsRewardCouponRecyclerView,
      @NonNull TextView mcsRewardCouponTitleDetail,
      @NonNull TextView mcsRewardCouponTitleTextview) {
    this.rootView = rootView;
    this.mcsPropositionView = mcsPropositionView;
    this.mcsRewardCategoryTopDivider = mcsRewardCategoryTopDivider;
    this.mcsRewardCouponRecyclerView = mcsRewardCouponRecyclerView;
    this.mcsRewardCouponTitleDetail = mcsRewardCouponTitleDetail;
    this.mcsRewardCouponTitleTextview = mcsRewardCouponTitleTextview;
  }

  @NonNull
  public static McsItemStoreFrontRewardCouponsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException, not with the missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.mcs_reward_category_top_divider;
      View mcsRewardCategoryTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCategoryTopDivider == null) {
        break missingId;
      }

      id = R.id.mcs_reward_coupon_recyclerView;
      RecyclerView mcsRewardCouponRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCouponRecyclerView == null) {
        break missingId;
      }

      id = R.id.mcs_reward_coupon_title_detail;
      TextView mcsRewardCouponTitleDetail = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCouponTitleDetail == null) {
        break missingId;
      }

      id = R.id.mcs_reward_coupon_title_textview;
      TextView mcsRewardCouponTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCouponTitleTextview == null) {
        break missingId;
      }

      return new McsItemStoreFrontRewardCouponsBinding((RelativeLayout) rootView, root,
          mcsRewardCategoryTopDivider, mcsRewardCouponRecyclerView, mcsRewardCouponTitleDetail,
          mcsRewardCouponTitleTextview);
    }
    // id still holds the last ID that was tried. For example, if the recycler view is absent, the
    // divider lookup succeeds, id becomes R.id.mcs_reward_coupon_recyclerView, the break fires,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
