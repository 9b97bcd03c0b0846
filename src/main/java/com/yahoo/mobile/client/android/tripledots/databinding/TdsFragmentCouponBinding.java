/*
 * Binds the coupon layout's empty view and list to typed fields under a ConstraintLayout root.
 * inflate creates the root and defers to bind. bind finds both children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView tdsMyCouponEmpty;

  @NonNull
  public final RecyclerView tdsRecyclerviewMyCoupon;

  private TdsFragmentCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView tdsMyCouponEmpty, @NonNull RecyclerView tdsRecyclerviewMyCoupon) {
    this.rootView = rootView;
    this.tdsMyCouponEmpty = tdsMyCouponEmpty;
    this.tdsRecyclerviewMyCoupon = tdsRecyclerviewMyCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is left to the next step
    // so that it happens only when asked.
    View root = inflater.inflate(R.layout.tds_fragment_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentCouponBinding bind(@NonNull View rootView) {
    int id;
    // The empty view is checked first. If both children are missing, only the empty view's id is
    // reported.
    missingId: {
      id = R.id.tds_my_coupon_empty;
      EmptyView tdsMyCouponEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tdsMyCouponEmpty == null) {
        break missingId;
      }

      id = R.id.tds_recyclerview_my_coupon;
      RecyclerView tdsRecyclerviewMyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsRecyclerviewMyCoupon == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException.
      return new TdsFragmentCouponBinding((ConstraintLayout) rootView, tdsMyCouponEmpty,
          tdsRecyclerviewMyCoupon);
    }
    // id still holds the lookup that failed. Its resource name becomes the suffix of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
