/*
 * Holds typed references to the children of the ymnc_dd_related_store_social_pack_list layout,
 * whose root is a CardView, so callers can reach each child without doing their own id lookups.
 * Callers either use inflate, which builds the layout and hands its root to bind, or call bind
 * directly on a view already inflated from that layout. bind resolves seven child ids in a fixed
 * order and wraps the included restricted-mask view in its own binding. Only then does it call the
 * private constructor, so every field of a returned instance is non-null. The first absent child
 * stops binding with a NullPointerException that names its id.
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

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton;
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdRelatedStoreSocialPackListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MNCTrackButton ymncFrpItemLike;

  @NonNull
  public final MerchantConstraintLayoutV2 ymncSrpItemContainer;

  @NonNull
  public final TextView ymncSrpRelatedStoreName;

  @NonNull
  public final TextView ymncSrpRelatedStoreProductCount;

  @NonNull
  public final PhotoBlock ymncSrpRelatedStoreProductImages;

  @NonNull
  public final MaterialCardView ymncSrpRelatedStoreProductImagesContainer;

  /**
   * A nested binding, not a View: bind passes the included mask view to
   * YmncViewRestrictedMaskBinding.bind, and the mask's own children are reached through this
   * object.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask;

  /**
   * Private, so instances come only from bind after all children have been found; it just stores
   * the references it is given.
   */
  private YmncDdRelatedStoreSocialPackListBinding(@NonNull CardView rootView,
      @NonNull MNCTrackButton ymncFrpItemLike, @NonNull MerchantConstraintLayoutV2 ymncSrpItemContainer,
      @NonNull TextView ymncSrpRelatedStoreName, @NonNull TextView ymncSrpRelatedStoreProductCount,
      @NonNull PhotoBlock ymncSrpRelatedStoreProductImages,
      @NonNull MaterialCardView ymncSrpRelatedStoreProductImagesContainer,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask) {
    this.rootView = rootView;
    this.ymncFrpItemLike = ymncFrpItemLike;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpRelatedStoreName = ymncSrpRelatedStoreName;
    this.ymncSrpRelatedStoreProductCount = ymncSrpRelatedStoreProductCount;
    this.ymncSrpRelatedStoreProductImages = ymncSrpRelatedStoreProductImages;
    this.ymncSrpRelatedStoreProductImagesContainer = ymncSrpRelatedStoreProductImagesContainer;
    this.ymncSrpRelatedStoreRestrictedMask = ymncSrpRelatedStoreRestrictedMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdRelatedStoreSocialPackListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdRelatedStoreSocialPackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the parent is used only to build
    // layout params for the root, and the view is added by hand below. Passing attachToParent as
    // true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.ymnc_dd_related_store_social_pack_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdRelatedStoreSocialPackListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return, so control
    // falls through to the throw with id still holding the failed id. For example, if the
    // store-name TextView is absent, id equals R.id.ymnc_srp_related_store_name when the block
    // exits.
    missingId: {
      id = R.id.ymnc_frp_item_like;
      MNCTrackButton ymncFrpItemLike = ViewBindings.findChildViewById(rootView, id);
      if (ymncFrpItemLike == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_container;
      MerchantConstraintLayoutV2 ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_name;
      TextView ymncSrpRelatedStoreName = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreName == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_related_store_product_count;
      TextView ymncSrpRelatedStoreProductCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreProductCount == null) {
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
      // The include is found as a plain View and bound only afterwards, so any check of the mask's
      // own children happens in YmncViewRestrictedMaskBinding.bind rather than in this method.
      View ymncSrpRelatedStoreRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreRestrictedMask == null) {
        break missingId;
      }
      YmncViewRestrictedMaskBinding binding_ymncSrpRelatedStoreRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpRelatedStoreRestrictedMask);

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // here, even after every lookup has succeeded.
      return new YmncDdRelatedStoreSocialPackListBinding((CardView) rootView, ymncFrpItemLike,
          ymncSrpItemContainer, ymncSrpRelatedStoreName, ymncSrpRelatedStoreProductCount,
          ymncSrpRelatedStoreProductImages, ymncSrpRelatedStoreProductImagesContainer,
          binding_ymncSrpRelatedStoreRestrictedMask);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
