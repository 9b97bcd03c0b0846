/*
 * Gives a store coupon item layout typed access to its children: a background image, a barrier, an
 * avatar, title, description, discount and friend-added texts, and three product images. All are
 * held by one binding built around a RoundConstraintLayout root. Both inflate overloads inflate
 * the layout detached and pass the view to bind. bind resolves the ten children by id one at a
 * time and calls the private constructor only after every one is found. A missing child stops the
 * search there and raises a NullPointerException carrying that id's resource name.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.RoundConstraintLayout;

public final class TdsStoreCouponItemBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBgStoreCoupon;

  /**
   * A ConstraintLayout helper rather than visible content, yet still a required child: bind fails
   * if the layout lacks it.
   */
  @NonNull
  public final Barrier tdsDiscoverStoreCouponBarrier;

  @NonNull
  public final ShapeableImageView tdsStoreCouponAvatar;

  @NonNull
  public final TextView tdsStoreCouponDescription;

  /**
   * The view at this id must be an AppCompatTextView or a subclass, otherwise the typed assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tdsStoreCouponDiscountAmount;

  @NonNull
  public final AppCompatTextView tdsStoreCouponFriendAdded;

  @NonNull
  public final ShapeableImageView tdsStoreCouponProduct1;

  @NonNull
  public final ShapeableImageView tdsStoreCouponProduct2;

  @NonNull
  public final ShapeableImageView tdsStoreCouponProduct3;

  @NonNull
  public final TextView tdsStoreCouponTitle;

  private TdsStoreCouponItemBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView tdsBgStoreCoupon, @NonNull Barrier tdsDiscoverStoreCouponBarrier,
      @NonNull ShapeableImageView tdsStoreCouponAvatar,
      @NonNull TextView tdsStoreCouponDescription,
      @NonNull AppCompatTextView tdsStoreCouponDiscountAmount,
      @NonNull AppCompatTextView tdsStoreCouponFriendAdded,
      @NonNull ShapeableImageView tdsStoreCouponProduct1,
      @NonNull ShapeableImageView tdsStoreCouponProduct2,
      @NonNull ShapeableImageView tdsStoreCouponProduct3,
      @NonNull TextView tdsStoreCouponTitle) {
    this.rootView = rootView;
    this.tdsBgStoreCoupon = tdsBgStoreCoupon;
    this.tdsDiscoverStoreCouponBarrier = tdsDiscoverStoreCouponBarrier;
    this.tdsStoreCouponAvatar = tdsStoreCouponAvatar;
    this.tdsStoreCouponDescription = tdsStoreCouponDescription;
    this.tdsStoreCouponDiscountAmount = tdsStoreCouponDiscountAmount;
    this.tdsStoreCouponFriendAdded = tdsStoreCouponFriendAdded;
    this.tdsStoreCouponProduct1 = tdsStoreCouponProduct1;
    this.tdsStoreCouponProduct2 = tdsStoreCouponProduct2;
    this.tdsStoreCouponProduct3 = tdsStoreCouponProduct3;
    this.tdsStoreCouponTitle = tdsStoreCouponTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsStoreCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, for callers that add the view
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsStoreCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.tds_store_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsStoreCouponItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing child can be named in the error.
    int id;
    // Lookups run in field order, which is alphabetical by id, from tds_bg_store_coupon to
    // tds_store_coupon_title. For example, if the first three exist but the description is
    // missing, the break leaves id at tds_store_coupon_description and the message names it, even
    // if later ids are missing too.
    missingId: {
      id = R.id.tds_bg_store_coupon;
      ImageView tdsBgStoreCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tdsBgStoreCoupon == null) {
        break missingId;
      }

      id = R.id.tds_discover_store_coupon_barrier;
      Barrier tdsDiscoverStoreCouponBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverStoreCouponBarrier == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_avatar;
      ShapeableImageView tdsStoreCouponAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponAvatar == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_description;
      TextView tdsStoreCouponDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponDescription == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_discount_amount;
      AppCompatTextView tdsStoreCouponDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_friend_added;
      AppCompatTextView tdsStoreCouponFriendAdded = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponFriendAdded == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_product1;
      ShapeableImageView tdsStoreCouponProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponProduct1 == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_product2;
      ShapeableImageView tdsStoreCouponProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponProduct2 == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_product3;
      ShapeableImageView tdsStoreCouponProduct3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponProduct3 == null) {
        break missingId;
      }

      id = R.id.tds_store_coupon_title;
      TextView tdsStoreCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsStoreCouponTitle == null) {
        break missingId;
      }

      // Only the root is cast here. If it is not a RoundConstraintLayout, this throws
      // ClassCastException after all ten lookups have succeeded.
      return new TdsStoreCouponItemBinding((RoundConstraintLayout) rootView, tdsBgStoreCoupon,
          tdsDiscoverStoreCouponBarrier, tdsStoreCouponAvatar, tdsStoreCouponDescription,
          tdsStoreCouponDiscountAmount, tdsStoreCouponFriendAdded, tdsStoreCouponProduct1,
          tdsStoreCouponProduct2, tdsStoreCouponProduct3, tdsStoreCouponTitle);
    }
    // Reached only through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
