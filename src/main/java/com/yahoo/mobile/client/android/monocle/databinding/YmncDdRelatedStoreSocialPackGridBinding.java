/*
 * Binds the ymnc_dd_related_store_social_pack_grid layout, a card with two margin guidelines, a
 * track button, a container, the store name, a product count, an image block and a restricted
 * mask. Compared with the related-store list bindings, it has a product count text, uses
 * MNCTrackButton instead of a like button, and holds no logo views. inflate creates the tree and
 * bind resolves the eight children in declaration order. bind stops at the first missing ID and
 * throws with its resource name. The included mask is wrapped in its own binding before
 * construction.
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
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton;
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdRelatedStoreSocialPackGridBinding implements ViewBinding {
  /**
   * The card bind was called with; it is reachable only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The guidelines need IDs in the layout too; bind fails if either one is absent, even though
   * they draw nothing.
   */
  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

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

  /**
   * Binding for the included mask rather than the raw view, so the mask's children are reached
   * through this object.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask;

  /**
   * Reached only from bind once all eight lookups succeed, so no field ends up null.
   */
  private YmncDdRelatedStoreSocialPackGridBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull MNCTrackButton ymncFrpItemLike,
      @NonNull MerchantConstraintLayoutV2 ymncSrpItemContainer,
      @NonNull TextView ymncSrpRelatedStoreName,
      @NonNull TextView ymncSrpRelatedStoreProductCount,
      @NonNull PhotoBlock ymncSrpRelatedStoreProductImages,
      @NonNull YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncFrpItemLike = ymncFrpItemLike;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpRelatedStoreName = ymncSrpRelatedStoreName;
    this.ymncSrpRelatedStoreProductCount = ymncSrpRelatedStoreProductCount;
    this.ymncSrpRelatedStoreProductImages = ymncSrpRelatedStoreProductImages;
    this.ymncSrpRelatedStoreRestrictedMask = ymncSrpRelatedStoreRestrictedMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container; the root has no parent-derived layout params and stays detached.
   */
  @NonNull
  public static YmncDdRelatedStoreSocialPackGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdRelatedStoreSocialPackGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root, which is what
    // bind expects; attaching is handled next.
    View root = inflater.inflate(R.layout.ymnc_dd_related_store_social_pack_grid, parent, false);
    // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdRelatedStoreSocialPackGridBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so it identifies the first missing view when control leaves
    // the block early.
    int id;
    // Any break skips construction and lands on the throw; lookup order decides which missing ID
    // gets reported when several are absent.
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

      id = R.id.ymnc_srp_related_store_restricted_mask;
      // The include is found as a plain View and then handed to the mask binding's own bind.
      View ymncSrpRelatedStoreRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpRelatedStoreRestrictedMask == null) {
        break missingId;
      }
      YmncViewRestrictedMaskBinding binding_ymncSrpRelatedStoreRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpRelatedStoreRestrictedMask);

      // The root is cast to CardView here, so a root of another type throws ClassCastException.
      return new YmncDdRelatedStoreSocialPackGridBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncFrpItemLike, ymncSrpItemContainer, ymncSrpRelatedStoreName,
          ymncSrpRelatedStoreProductCount, ymncSrpRelatedStoreProductImages,
          binding_ymncSrpRelatedStoreRestrictedMask);
    }
    // Example: if guideline_margin_right is missing, the first lookup succeeds, the second breaks,
    // and the message names package:id/guideline_margin_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
