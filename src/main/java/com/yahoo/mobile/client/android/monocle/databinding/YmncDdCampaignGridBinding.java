/*
 * Binds the grid-style campaign card layout ymnc_dd_campaign_grid to typed fields. inflate creates
 * the view tree, and bind looks up eight required children by ID and returns a holder whose root
 * is a CardView. The restricted mask child is wrapped by YmncViewRestrictedMaskBinding.bind, so
 * the holder stores that nested binding rather than the view. A missing child stops binding with a
 * NullPointerException that names the first missing ID in lookup order.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdCampaignGridBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  @NonNull
  public final TextView ymncSrpCouponName;

  @NonNull
  public final TextView ymncSrpCouponTitle;

  @NonNull
  public final TextView ymncSrpCouponType;

  @NonNull
  public final PhotoBlock ymncSrpEcouponPhotoBlock;

  /**
   * Holds the nested binding for the mask rather than the mask view itself.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpEcouponRestrictedMask;

  @NonNull
  public final ConstraintLayout ymncSrpItemContainer;

  private YmncDdCampaignGridBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull TextView ymncSrpCouponName, @NonNull TextView ymncSrpCouponTitle,
      @NonNull TextView ymncSrpCouponType, @NonNull PhotoBlock ymncSrpEcouponPhotoBlock,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpEcouponRestrictedMask,
      @NonNull ConstraintLayout ymncSrpItemContainer) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpCouponName = ymncSrpCouponName;
    this.ymncSrpCouponTitle = ymncSrpCouponTitle;
    this.ymncSrpCouponType = ymncSrpCouponType;
    this.ymncSrpEcouponPhotoBlock = ymncSrpEcouponPhotoBlock;
    this.ymncSrpEcouponRestrictedMask = ymncSrpEcouponRestrictedMask;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdCampaignGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdCampaignGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attachment is done by hand. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_dd_campaign_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdCampaignGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in a fixed order: the two guidelines, the three coupon text views, the photo
      // block, the mask and then the container. id is reassigned before each lookup, so after a
      // break it holds the ID of the view that was missing.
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

      id = R.id.ymnc_srp_coupon_name;
      TextView ymncSrpCouponName = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponName == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_coupon_title;
      TextView ymncSrpCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_coupon_type;
      TextView ymncSrpCouponType = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpCouponType == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_ecoupon_photo_block;
      PhotoBlock ymncSrpEcouponPhotoBlock = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpEcouponPhotoBlock == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_ecoupon_restricted_mask;
      // Found as a plain View because only its nested binding is kept. Any exception thrown by
      // that nested bind propagates unchanged instead of this method's message.
      View ymncSrpEcouponRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpEcouponRestrictedMask == null) {
        break missingId;
      }
      YmncViewRestrictedMaskBinding binding_ymncSrpEcouponRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpEcouponRestrictedMask);

      id = R.id.ymnc_srp_item_container;
      // findChildViewById casts to the assigned type, so a view with this ID that is not a
      // ConstraintLayout throws ClassCastException instead of counting as missing.
      ConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; a different root type throws
      // ClassCastException.
      return new YmncDdCampaignGridBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncSrpCouponName, ymncSrpCouponTitle, ymncSrpCouponType,
          ymncSrpEcouponPhotoBlock, binding_ymncSrpEcouponRestrictedMask, ymncSrpItemContainer);
    }
    // Resolves the last assigned ID to its resource name. For example, a missing coupon title
    // reports its package:id/ymnc_srp_coupon_title name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
