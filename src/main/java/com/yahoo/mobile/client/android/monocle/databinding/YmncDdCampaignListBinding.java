/*
 * Binds the list-style campaign card layout ymnc_dd_campaign_list. Unlike the grid binding, it has
 * no guidelines and requires a MaterialCardView around the photo block. inflate creates the tree,
 * and bind checks seven required children in order, wraps the restricted mask in its own binding
 * and returns an immutable holder rooted at a CardView. The first missing child stops binding with
 * a NullPointerException that names its ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdCampaignListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ymncSrpCouponName;

  @NonNull
  public final TextView ymncSrpCouponTitle;

  @NonNull
  public final TextView ymncSrpCouponType;

  @NonNull
  public final PhotoBlock ymncSrpEcouponPhotoBlock;

  /**
   * The container around the photo block. The list layout requires it, while the grid layout has
   * no such field.
   */
  @NonNull
  public final MaterialCardView ymncSrpEcouponPhotoBlockContainer;

  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpEcouponRestrictedMask;

  /**
   * The inner layout that holds the card's content, separate from the CardView root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout ymncSrpItemContainer;

  private YmncDdCampaignListBinding(@NonNull CardView rootView, @NonNull TextView ymncSrpCouponName,
      @NonNull TextView ymncSrpCouponTitle, @NonNull TextView ymncSrpCouponType,
      @NonNull PhotoBlock ymncSrpEcouponPhotoBlock,
      @NonNull MaterialCardView ymncSrpEcouponPhotoBlockContainer,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpEcouponRestrictedMask,
      @NonNull ConstraintLayout ymncSrpItemContainer) {
    this.rootView = rootView;
    this.ymncSrpCouponName = ymncSrpCouponName;
    this.ymncSrpCouponTitle = ymncSrpCouponTitle;
    this.ymncSrpCouponType = ymncSrpCouponType;
    this.ymncSrpEcouponPhotoBlock = ymncSrpEcouponPhotoBlock;
    this.ymncSrpEcouponPhotoBlockContainer = ymncSrpEcouponPhotoBlockContainer;
    this.ymncSrpEcouponRestrictedMask = ymncSrpEcouponRestrictedMask;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdCampaignListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdCampaignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only and attaches by hand. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_dd_campaign_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdCampaignListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run as coupon name, title and type, then photo block, its container, the mask and
      // the item container. id always holds the ID of the view being checked, so a break reports
      // the right view.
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

      id = R.id.ymnc_srp_ecoupon_photo_block_container;
      // The lookup casts to MaterialCardView, so a view with this ID of another type throws
      // ClassCastException instead of being reported missing.
      MaterialCardView ymncSrpEcouponPhotoBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpEcouponPhotoBlockContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_ecoupon_restricted_mask;
      View ymncSrpEcouponRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpEcouponRestrictedMask == null) {
        break missingId;
      }
      // Any exception thrown by the nested mask bind propagates unchanged instead of this method's
      // message.
      YmncViewRestrictedMaskBinding binding_ymncSrpEcouponRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpEcouponRestrictedMask);

      id = R.id.ymnc_srp_item_container;
      ConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type throws
      // ClassCastException.
      return new YmncDdCampaignListBinding((CardView) rootView, ymncSrpCouponName, ymncSrpCouponTitle,
          ymncSrpCouponType, ymncSrpEcouponPhotoBlock, ymncSrpEcouponPhotoBlockContainer,
          binding_ymncSrpEcouponRestrictedMask, ymncSrpItemContainer);
    }
    // Turns the last assigned ID into its package:id/name form, for example the name of
    // ymnc_srp_ecoupon_photo_block_container when the container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
