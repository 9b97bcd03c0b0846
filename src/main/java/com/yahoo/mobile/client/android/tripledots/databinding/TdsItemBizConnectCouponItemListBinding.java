/*
 * Wraps the inflated coupon-list item layout and holds typed references to its root
 * ConstraintLayout and eight child views, so callers reach them without repeated lookups. Either
 * inflate method builds the view tree from the layout resource and passes it to bind. bind finds
 * every required child by id and creates the instance through the private constructor. If a layout
 * edit drops or renames one of these ids, bind throws a NullPointerException when it runs, rather
 * than the app failing later when a field is used.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemBizConnectCouponItemListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, while the child views are public fields that callers
   * read directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View tdsCouponImageMask;

  @NonNull
  public final View tdsCouponSeparator;

  @NonNull
  public final ShapeableImageView tdsIvCouponAvatar;

  @NonNull
  public final ShapeableImageView tdsIvCouponImage;

  @NonNull
  public final TextView tdsTvCouponEntityTitle;

  @NonNull
  public final TextView tdsTvCouponExpireTime;

  @NonNull
  public final TextView tdsTvCouponStatus;

  @NonNull
  public final TextView tdsTvCouponTitle;

  /**
   * Private, so bind creates every instance and passes in only views it has already found.
   */
  private TdsItemBizConnectCouponItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsCouponImageMask, @NonNull View tdsCouponSeparator,
      @NonNull ShapeableImageView tdsIvCouponAvatar, @NonNull ShapeableImageView tdsIvCouponImage,
      @NonNull TextView tdsTvCouponEntityTitle, @NonNull TextView tdsTvCouponExpireTime,
      @NonNull TextView tdsTvCouponStatus, @NonNull TextView tdsTvCouponTitle) {
    this.rootView = rootView;
    this.tdsCouponImageMask = tdsCouponImageMask;
    this.tdsCouponSeparator = tdsCouponSeparator;
    this.tdsIvCouponAvatar = tdsIvCouponAvatar;
    this.tdsIvCouponImage = tdsIvCouponImage;
    this.tdsTvCouponEntityTitle = tdsTvCouponEntityTitle;
    this.tdsTvCouponExpireTime = tdsTvCouponExpireTime;
    this.tdsTvCouponStatus = tdsTvCouponStatus;
    this.tdsTvCouponTitle = tdsTvCouponTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemBizConnectCouponItemListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no params from a container;
    // use the three-argument form when the view will go into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBizConnectCouponItemListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so LayoutInflater uses parent only to build the root's layout params. Attaching
    // is done separately below, which keeps the returned view the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.tds_item_biz_connect_coupon_item_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemBizConnectCouponItemListBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order. If both tds_coupon_separator and tds_tv_coupon_title were
      // absent, the separator check breaks first and the error names only that view.
      id = R.id.tds_coupon_image_mask;
      View tdsCouponImageMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsCouponImageMask == null) {
        break missingId;
      }

      id = R.id.tds_coupon_separator;
      View tdsCouponSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tdsCouponSeparator == null) {
        break missingId;
      }

      id = R.id.tds_iv_coupon_avatar;
      ShapeableImageView tdsIvCouponAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvCouponAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_coupon_image;
      ShapeableImageView tdsIvCouponImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvCouponImage == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_entity_title;
      TextView tdsTvCouponEntityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponEntityTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_expire_time;
      TextView tdsTvCouponExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponExpireTime == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_status;
      TextView tdsTvCouponStatus = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_title;
      TextView tdsTvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // view passed to bind is not a ConstraintLayout.
      return new TdsItemBizConnectCouponItemListBinding((ConstraintLayout) rootView,
          tdsCouponImageMask, tdsCouponSeparator, tdsIvCouponAvatar, tdsIvCouponImage,
          tdsTvCouponEntityTitle, tdsTvCouponExpireTime, tdsTvCouponStatus, tdsTvCouponTitle);
    }
    // Runs only after a break, because the block's only normal exit is the return. id holds the id
    // of the lookup that failed, and getResourceName turns it into a package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
