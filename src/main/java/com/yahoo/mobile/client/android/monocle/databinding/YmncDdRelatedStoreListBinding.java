/*
 * Binds the ymnc_dd_related_store_list layout to typed final fields: a card with a store logo and
 * badge, the store name, a product image block, a like button and a restricted-content mask. Both
 * inflate overloads end in bind. bind looks up every required child by ID in a fixed order and
 * builds the object only when all of them are found. The mask comes from an included layout, so it
 * is held as its own nested binding rather than as a plain view. An instance never changes after
 * construction, and getRoot returns the card that bind received.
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

public final class YmncDdRelatedStoreListBinding implements ViewBinding {
  /**
   * The view passed to bind, exposed only through getRoot; bind casts it to CardView, so the
   * layout's top element must be a card.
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
   * Nested binding for the included mask layout; the mask's inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * fields is null.
   */
  private YmncDdRelatedStoreListBinding(@NonNull CardView rootView,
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
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static YmncDdRelatedStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdRelatedStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false here, so the inflater can size the root from
    // the parent while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.ymnc_dd_related_store_list, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookup runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static YmncDdRelatedStoreListBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID of the first view that
    // was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw below;
    // the lookups run in field order and stop at the first miss.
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
      // Looked up as a plain View because the mask is an include, then wrapped by its own binding
      // class on the next step.
      View ymncSrpRelatedStoreRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreRestrictedMask == null) {
        break missingId;
      }
      YmncViewRestrictedMaskBinding binding_ymncSrpRelatedStoreRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpRelatedStoreRestrictedMask);

      // The cast throws ClassCastException if the view given to bind is not a CardView.
      return new YmncDdRelatedStoreListBinding((CardView) rootView, ymncSrpItemContainer,
          ymncSrpItemLikeButton, ymncSrpRelatedStoreLogo, ymncSrpRelatedStoreLogoBadge,
          ymncSrpRelatedStoreLogoContainer, ymncSrpRelatedStoreName, ymncSrpRelatedStoreProductImages,
          ymncSrpRelatedStoreProductImagesContainer, binding_ymncSrpRelatedStoreRestrictedMask);
    }
    // Example: if the logo badge is absent, id holds R.id.ymnc_srp_related_store_logo_badge, and
    // the message ends with that resource's full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
