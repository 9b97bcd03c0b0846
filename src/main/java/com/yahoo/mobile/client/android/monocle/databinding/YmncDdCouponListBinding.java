/*
 * Gives typed access to the views of a coupon list card built from R.layout.ymnc_dd_coupon_list.
 * inflate creates the card, optionally adds it to a parent, and passes the root to bind. bind
 * looks up five required children in order, wraps the restricted-mask view in a
 * YmncViewRestrictedMaskBinding, and fills the final fields through the private constructor. The
 * first child that is not found aborts binding with a NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdCouponListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ymncSrpCouponDdDescription;

  @NonNull
  public final PhotoBlock ymncSrpCouponDdPhotoBlock;

  /**
   * Looked up separately from the photo block, so a layout that drops this wrapper card fails bind
   * even when the PhotoBlock itself is present.
   */
  @NonNull
  public final CardView ymncSrpCouponDdPhotoBlockContainer;

  /**
   * A nested binding rather than a view, so code reaches the mask's children through this object.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpCouponDdRestrictedMask;

  @NonNull
  public final TextView ymncSrpCouponDdTitle;

  private YmncDdCouponListBinding(@NonNull CardView rootView,
      @NonNull TextView ymncSrpCouponDdDescription, @NonNull PhotoBlock ymncSrpCouponDdPhotoBlock,
      @NonNull CardView ymncSrpCouponDdPhotoBlockContainer,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpCouponDdRestrictedMask,
      @NonNull TextView ymncSrpCouponDdTitle) {
    this.rootView = rootView;
    this.ymncSrpCouponDdDescription = ymncSrpCouponDdDescription;
    this.ymncSrpCouponDdPhotoBlock = ymncSrpCouponDdPhotoBlock;
    this.ymncSrpCouponDdPhotoBlockContainer = ymncSrpCouponDdPhotoBlockContainer;
    this.ymncSrpCouponDdRestrictedMask = ymncSrpCouponDdRestrictedMask;
    this.ymncSrpCouponDdTitle = ymncSrpCouponDdTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the card comes back detached and without container layout
    // params; the caller is expected to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root come from parent without attaching it; addView below attaches it,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_dd_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdCouponListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the order description, photo block, container, mask, title. The first
    // null result breaks out with id naming that view, so only it is reported even if later views
    // are also missing.
    missingId: {
      id = R.id.ymnc_srp_coupon_dd_description;
      TextView ymncSrpCouponDdDescription = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdDescription == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_coupon_dd_photo_block;
      PhotoBlock ymncSrpCouponDdPhotoBlock = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdPhotoBlock == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_coupon_dd_photo_block_container;
      CardView ymncSrpCouponDdPhotoBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdPhotoBlockContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_coupon_dd_restricted_mask;
      View ymncSrpCouponDdRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdRestrictedMask == null) {
        break missingId;
      }
      // The mask is bound right after its root view is found, so any error from its own lookups
      // surfaces before the title is checked.
      YmncViewRestrictedMaskBinding binding_ymncSrpCouponDdRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpCouponDdRestrictedMask);

      id = R.id.ymnc_srp_coupon_dd_title;
      TextView ymncSrpCouponDdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdTitle == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a non-CardView root fails here
      // with a ClassCastException, not the missing-view message.
      return new YmncDdCouponListBinding((CardView) rootView, ymncSrpCouponDdDescription,
          ymncSrpCouponDdPhotoBlock, ymncSrpCouponDdPhotoBlockContainer,
          binding_ymncSrpCouponDdRestrictedMask, ymncSrpCouponDdTitle);
    }
    // For example, if the photo block container is absent, id still holds
    // R.id.ymnc_srp_coupon_dd_photo_block_container, and the message ends with that id's qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
