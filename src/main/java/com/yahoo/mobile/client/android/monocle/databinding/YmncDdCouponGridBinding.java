/*
 * Gives typed access to the child views of a coupon grid card, so callers do not look them up by
 * id. inflate builds the card from R.layout.ymnc_dd_coupon_grid, optionally adds it to a parent,
 * and hands the root to bind. bind finds each required child in a fixed order, wraps the
 * restricted-mask subtree in its own YmncViewRestrictedMaskBinding, and stores everything through
 * the private constructor. If any child is not found, no binding is returned; a
 * NullPointerException names the missing id instead.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdCouponGridBinding implements ViewBinding {
  /**
   * Held as a CardView because bind casts the root to that type, and getRoot returns this same
   * instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  @NonNull
  public final TextView ymncSrpCouponDdDescription;

  @NonNull
  public final PhotoBlock ymncSrpCouponDdPhotoBlock;

  /**
   * This is a nested binding, not a view: the mask's own children are reached through this object.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpCouponDdRestrictedMask;

  @NonNull
  public final TextView ymncSrpCouponDdTitle;

  private YmncDdCouponGridBinding(@NonNull CardView rootView, @NonNull Guideline guidelineMarginLeft,
      @NonNull Guideline guidelineMarginRight, @NonNull TextView ymncSrpCouponDdDescription,
      @NonNull PhotoBlock ymncSrpCouponDdPhotoBlock,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpCouponDdRestrictedMask,
      @NonNull TextView ymncSrpCouponDdTitle) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpCouponDdDescription = ymncSrpCouponDdDescription;
    this.ymncSrpCouponDdPhotoBlock = ymncSrpCouponDdPhotoBlock;
    this.ymncSrpCouponDdRestrictedMask = ymncSrpCouponDdRestrictedMask;
    this.ymncSrpCouponDdTitle = ymncSrpCouponDdTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdCouponGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is returned detached and gets no layout params from a container, so
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdCouponGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // without attaching it; the addView below does the attaching, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_dd_coupon_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdCouponGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.guideline_margin_left;
      Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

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

      id = R.id.ymnc_srp_coupon_dd_restricted_mask;
      View ymncSrpCouponDdRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdRestrictedMask == null) {
        break missingId;
      }
      // The mask subtree is bound as soon as its root is found, before the title lookup, so any
      // failure raised inside it comes ahead of a missing-title error.
      YmncViewRestrictedMaskBinding binding_ymncSrpCouponDdRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpCouponDdRestrictedMask);

      id = R.id.ymnc_srp_coupon_dd_title;
      TextView ymncSrpCouponDdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponDdTitle == null) {
        break missingId;
      }

      // The CardView cast runs only after every child has been found, so a root of another type
      // fails here with a ClassCastException rather than the missing-view message.
      return new YmncDdCouponGridBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncSrpCouponDdDescription, ymncSrpCouponDdPhotoBlock,
          binding_ymncSrpCouponDdRestrictedMask, ymncSrpCouponDdTitle);
    }
    // getResourceName turns the int id into its qualified package:id/entry form; for example, a
    // missing description yields a message ending in id/ymnc_srp_coupon_dd_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
