/*
 * Binds the coupon variant of the business-connect bubble. inflate builds the layout and hands its
 * root to bind, and bind collects an image, three text views and an inner container by ID before
 * building the holder. The root ConstraintLayout is exposed twice, as rootView through getRoot and
 * as tdsVgMessageBubbleBizconnectCoupon. tdsVgMessageBubbleBizconnectCouponContainer is a separate
 * child found by lookup. If any of the five lookups fails, bind throws instead of returning a
 * partly filled instance.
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

public final class TdsListitemMessageBubbleBizConnectCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleBizconnectCouponImage;

  @NonNull
  public final TextView tdsTvMessageBubbleBizconnectCouponKeyAction;

  @NonNull
  public final TextView tdsTvMessageBubbleBizconnectCouponSubtitle;

  @NonNull
  public final TextView tdsTvMessageBubbleBizconnectCouponTitle;

  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleBizconnectCoupon;

  /**
   * A nested ConstraintLayout found beneath the root, distinct from
   * tdsVgMessageBubbleBizconnectCoupon.
   */
  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleBizconnectCouponContainer;

  private TdsListitemMessageBubbleBizConnectCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleBizconnectCouponImage,
      @NonNull TextView tdsTvMessageBubbleBizconnectCouponKeyAction,
      @NonNull TextView tdsTvMessageBubbleBizconnectCouponSubtitle,
      @NonNull TextView tdsTvMessageBubbleBizconnectCouponTitle,
      @NonNull ConstraintLayout tdsVgMessageBubbleBizconnectCoupon,
      @NonNull ConstraintLayout tdsVgMessageBubbleBizconnectCouponContainer) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleBizconnectCouponImage = tdsIvMessageBubbleBizconnectCouponImage;
    this.tdsTvMessageBubbleBizconnectCouponKeyAction = tdsTvMessageBubbleBizconnectCouponKeyAction;
    this.tdsTvMessageBubbleBizconnectCouponSubtitle = tdsTvMessageBubbleBizconnectCouponSubtitle;
    this.tdsTvMessageBubbleBizconnectCouponTitle = tdsTvMessageBubbleBizconnectCouponTitle;
    this.tdsVgMessageBubbleBizconnectCoupon = tdsVgMessageBubbleBizconnectCoupon;
    this.tdsVgMessageBubbleBizconnectCouponContainer = tdsVgMessageBubbleBizconnectCouponContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleBizConnectCouponBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment. Use the three-argument form when a parent's
    // layout params should apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleBizConnectCouponBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added by hand below, which
    // means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_biz_connect_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleBizConnectCouponBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out on null, so control reaches the throw
    // with id naming the missing view. The checks stop at the first failure.
    missingId: {
      id = R.id.tds_iv_message_bubble_bizconnect_coupon_image;
      ImageView tdsIvMessageBubbleBizconnectCouponImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleBizconnectCouponImage == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_bizconnect_coupon_key_action;
      TextView tdsTvMessageBubbleBizconnectCouponKeyAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleBizconnectCouponKeyAction == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_bizconnect_coupon_subtitle;
      TextView tdsTvMessageBubbleBizconnectCouponSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleBizconnectCouponSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_bizconnect_coupon_title;
      TextView tdsTvMessageBubbleBizconnectCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleBizconnectCouponTitle == null) {
        break missingId;
      }

      // Taken from the root by cast rather than lookup, so it cannot be missing. The id left over
      // from the title lookup is not used here because no break follows.
      ConstraintLayout tdsVgMessageBubbleBizconnectCoupon = (ConstraintLayout) rootView;

      // Last lookup; when it passes, every constructor argument is known to be non-null.
      id = R.id.tds_vg_message_bubble_bizconnect_coupon_container;
      ConstraintLayout tdsVgMessageBubbleBizconnectCouponContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgMessageBubbleBizconnectCouponContainer == null) {
        break missingId;
      }

      return new TdsListitemMessageBubbleBizConnectCouponBinding((ConstraintLayout) rootView,
          tdsIvMessageBubbleBizconnectCouponImage, tdsTvMessageBubbleBizconnectCouponKeyAction,
          tdsTvMessageBubbleBizconnectCouponSubtitle, tdsTvMessageBubbleBizconnectCouponTitle,
          tdsVgMessageBubbleBizconnectCoupon, tdsVgMessageBubbleBizconnectCouponContainer);
    }
    // Reached only through a break. getResourceName gives a name such as
    // <package>:id/tds_tv_message_bubble_bizconnect_coupon_title, which the message uses in place
    // of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
