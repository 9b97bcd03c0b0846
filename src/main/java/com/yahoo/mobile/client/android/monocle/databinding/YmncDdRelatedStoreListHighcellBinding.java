/*
 * Binds the ymnc_dd_related_store_list_highcell layout to the same nine child views that the
 * related-store list binding exposes, under the same field names. Only the inflated layout
 * differs. The flow is the same: inflate builds the view tree and hands it to bind, which resolves
 * each ID in a fixed order. bind then either returns a fully populated, unchangeable instance or
 * throws naming the first absent view. Callers that switch between the two list cells still hold
 * distinct types, which share nothing beyond ViewBinding.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdRelatedStoreListHighcellBinding implements ViewBinding {
  /**
   * Root card given to bind; getRoot hands it back unchanged, and the layout's top element must be
   * a CardView for bind's cast to succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MerchantConstraintLayoutV2 ymncSrpItemContainer;

  @NonNull
  public final MNCLikeButton ymncSrpItemLikeButton;

  @NonNull
  public final MNCUriImageView ymncSrpRelatedStoreLogo;

  @NonNull
  public final ImageView ymncSrpRelatedStoreLogoBadge;

  @NonNull
  public final CardView ymncSrpRelatedStoreLogoContainer;

  @NonNull
  public final TextView ymncSrpRelatedStoreName;

  @NonNull
  public final PhotoBlock ymncSrpRelatedStoreProductImages;

  @NonNull
  public final MaterialCardView ymncSrpRelatedStoreProductImagesContainer;

  /**
   * Holds the included mask as a binding object, so the mask's own child views are reached through
   * it.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask;

  /**
   * Private; bind is the only caller, and it passes non-null views for every argument.
   */
  private YmncDdRelatedStoreListHighcellBinding(@NonNull CardView rootView,
      @NonNull MerchantConstraintLayoutV2 ymncSrpItemContainer,
      @NonNull MNCLikeButton ymncSrpItemLikeButton,
      @NonNull MNCUriImageView ymncSrpRelatedStoreLogo,
      @NonNull ImageView ymncSrpRelatedStoreLogoBadge,
      @NonNull CardView ymncSrpRelatedStoreLogoContainer, @NonNull TextView ymncSrpRelatedStoreName,
      @NonNull PhotoBlock ymncSrpRelatedStoreProductImages,
      @NonNull MaterialCardView ymncSrpRelatedStoreProductImagesContainer,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask) {
    this.rootView = rootView;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpItemLikeButton = ymncSrpItemLikeButton;
    this.ymncSrpRelatedStoreLogo = ymncSrpRelatedStoreLogo;
    this.ymncSrpRelatedStoreLogoBadge = ymncSrpRelatedStoreLogoBadge;
    this.ymncSrpRelatedStoreLogoContainer = ymncSrpRelatedStoreLogoContainer;
    this.ymncSrpRelatedStoreName = ymncSrpRelatedStoreName;
    this.ymncSrpRelatedStoreProductImages = ymncSrpRelatedStoreProductImages;
    this.ymncSrpRelatedStoreProductImagesContainer = ymncSrpRelatedStoreProductImagesContainer;
    this.ymncSrpRelatedStoreRestrictedMask = ymncSrpRelatedStoreRestrictedMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating detached from any container, with no parent layout params applied to
   * the root.
   */
  @NonNull
  public static YmncDdRelatedStoreListHighcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdRelatedStoreListHighcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attaching is done separately below
    // so that bind always sees the inflated root itself.
    View root = inflater.inflate(R.layout.ymnc_dd_related_store_list_highcell, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdRelatedStoreListHighcellBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a view is missing it names the failing ID rather than
    // the last one checked.
    int id;
    // Each null result breaks out of this block past the return, straight to the exception; views
    // later in the order are never looked up.
    missingId: {
      id = R.id.ymnc_srp_item_container;
      MerchantConstraintLayoutV2 ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_like_button;
      MNCLikeButton ymncSrpItemLikeButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemLikeButton == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_logo;
      MNCUriImageView ymncSrpRelatedStoreLogo = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreLogo == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_logo_badge;
      ImageView ymncSrpRelatedStoreLogoBadge = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreLogoBadge == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_logo_container;
      CardView ymncSrpRelatedStoreLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreLogoContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_name;
      TextView ymncSrpRelatedStoreName = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreName == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_product_images;
      PhotoBlock ymncSrpRelatedStoreProductImages = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreProductImages == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_product_images_container;
      MaterialCardView ymncSrpRelatedStoreProductImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreProductImagesContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_restricted_mask;
      // The include is first found as a generic View, because its type is decided by the mask
      // layout, and is then wrapped by its binding.
      View ymncSrpRelatedStoreRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreRestrictedMask == null) {
        break missingId;
      }
      YmncViewRestrictedMaskBinding binding_ymncSrpRelatedStoreRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpRelatedStoreRestrictedMask);

      // A root that is not a CardView fails here with ClassCastException instead of the
      // missing-view error.
      return new YmncDdRelatedStoreListHighcellBinding((CardView) rootView, ymncSrpItemContainer,
          ymncSrpItemLikeButton, ymncSrpRelatedStoreLogo, ymncSrpRelatedStoreLogoBadge,
          ymncSrpRelatedStoreLogoContainer, ymncSrpRelatedStoreName, ymncSrpRelatedStoreProductImages,
          ymncSrpRelatedStoreProductImagesContainer, binding_ymncSrpRelatedStoreRestrictedMask);
    }
    // Example: a layout lacking ymnc_srp_related_store_name stops at that lookup, and the
    // exception message ends with the full package:id/ymnc_srp_related_store_name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
