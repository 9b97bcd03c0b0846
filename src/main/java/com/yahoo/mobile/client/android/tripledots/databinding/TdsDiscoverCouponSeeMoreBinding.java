/*
 * Binds the tds_discover_coupon_see_more layout, three avatar ImageViews and a title TextView
 * under a ConstraintLayout root. inflate uses the parent only for layout params, adds the root
 * when attachToParent is set, and calls bind. bind fetches the four children in field order and
 * stops at the first one missing, turning its id into a resource name for the
 * NullPointerException. The constructor is private, so bind is the only way to get an instance.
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
 * Binding for the tds_discover_coupon_see_more layout.
 */
public final class TdsDiscoverCouponSeeMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three avatars are separate fields, one per ImageView id, in the order avatar1 to avatar3.
   */
  @NonNull
  public final ImageView tdsDiscoveryItemCouponSeeMoreAvatar1;

  @NonNull
  public final ImageView tdsDiscoveryItemCouponSeeMoreAvatar2;

  @NonNull
  public final ImageView tdsDiscoveryItemCouponSeeMoreAvatar3;

  @NonNull
  public final TextView tdsDiscoveryItemCouponSeeMoreTitle;

  private TdsDiscoverCouponSeeMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsDiscoveryItemCouponSeeMoreAvatar1,
      @NonNull ImageView tdsDiscoveryItemCouponSeeMoreAvatar2,
      @NonNull ImageView tdsDiscoveryItemCouponSeeMoreAvatar3,
      @NonNull TextView tdsDiscoveryItemCouponSeeMoreTitle) {
    this.rootView = rootView;
    this.tdsDiscoveryItemCouponSeeMoreAvatar1 = tdsDiscoveryItemCouponSeeMoreAvatar1;
    this.tdsDiscoveryItemCouponSeeMoreAvatar2 = tdsDiscoveryItemCouponSeeMoreAvatar2;
    this.tdsDiscoveryItemCouponSeeMoreAvatar3 = tdsDiscoveryItemCouponSeeMoreAvatar3;
    this.tdsDiscoveryItemCouponSeeMoreTitle = tdsDiscoveryItemCouponSeeMoreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverCouponSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the views stay detached and get no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverCouponSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_discover_coupon_see_more, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverCouponSeeMoreBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_discovery_item_coupon_see_more_avatar1;
      // findChildViewById searches the views below rootView, not rootView itself, so an avatar id
      // placed on the root would not match.
      ImageView tdsDiscoveryItemCouponSeeMoreAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoveryItemCouponSeeMoreAvatar1 == null) {
        break missingId;
      }

      id = R.id.tds_discovery_item_coupon_see_more_avatar2;
      ImageView tdsDiscoveryItemCouponSeeMoreAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoveryItemCouponSeeMoreAvatar2 == null) {
        break missingId;
      }

      id = R.id.tds_discovery_item_coupon_see_more_avatar3;
      ImageView tdsDiscoveryItemCouponSeeMoreAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoveryItemCouponSeeMoreAvatar3 == null) {
        break missingId;
      }

      // The title is checked last: when all three avatars are present but the title is not, the
      // exception names tds_discovery_item_coupon_see_more_title.
      id = R.id.tds_discovery_item_coupon_see_more_title;
      TextView tdsDiscoveryItemCouponSeeMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoveryItemCouponSeeMoreTitle == null) {
        break missingId;
      }

      return new TdsDiscoverCouponSeeMoreBinding((ConstraintLayout) rootView,
          tdsDiscoveryItemCouponSeeMoreAvatar1, tdsDiscoveryItemCouponSeeMoreAvatar2,
          tdsDiscoveryItemCouponSeeMoreAvatar3, tdsDiscoveryItemCouponSeeMoreTitle);
    }
    // getResourceName gives the full name in package:type/entry form, so the message ends in, for
    // example, id/tds_discovery_item_coupon_see_more_avatar2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
