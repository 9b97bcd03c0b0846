/*
 * Binds the views of the ymnc_dd_smart_collection_x1_list layout to typed final fields, so callers
 * can reach them without their own lookups. Either inflate overload creates the layout and hands
 * its root to bind. bind can also be called directly on a view inflated elsewhere. It finds every
 * required child by ID and passes them all to the private constructor. An instance is built only
 * after every lookup has succeeded, so no field of a returned binding is null.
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

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdSmartCollectionX1ListBinding implements ViewBinding {
  /**
   * The root is stored as a CardView because bind casts the root to that type, and getRoot returns
   * it with that narrower type instead of plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout ymncSrpItemContainer;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint;

  @NonNull
  public final TextView ymncSrpSmartCollectionName;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages;

  @NonNull
  public final MaterialCardView ymncSrpSmartCollectionProductImagesContainer;

  /**
   * This overload inflates with no parent, so the view gets no layout params derived from a parent
   * and is not attached anywhere.
   */
  @NonNull
  public static YmncDdSmartCollectionX1ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdSmartCollectionX1ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it, while attaching is done by hand below. The returned view is therefore always the
    // inflated root, never the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x1_list, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Only bind calls this, after all lookups have passed, so each argument is the non-null view
   * found for its ID.
   */
  private YmncDdSmartCollectionX1ListBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout ymncSrpItemContainer,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight,
      @NonNull TextView ymncSrpSmartCollectionHint, @NonNull TextView ymncSrpSmartCollectionName,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages,
      @NonNull MaterialCardView ymncSrpSmartCollectionProductImagesContainer) {
    this.rootView = rootView;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpSmartCollectionBackground = ymncSrpSmartCollectionBackground;
    this.ymncSrpSmartCollectionGuidelineLeft = ymncSrpSmartCollectionGuidelineLeft;
    this.ymncSrpSmartCollectionGuidelineRight = ymncSrpSmartCollectionGuidelineRight;
    this.ymncSrpSmartCollectionHint = ymncSrpSmartCollectionHint;
    this.ymncSrpSmartCollectionName = ymncSrpSmartCollectionName;
    this.ymncSrpSmartCollectionProductImages = ymncSrpSmartCollectionProductImages;
    this.ymncSrpSmartCollectionProductImagesContainer = ymncSrpSmartCollectionProductImagesContainer;
  }

  @NonNull
  public static YmncDdSmartCollectionX1ListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets any failed lookup break out to the throw below while id still holds
    // the ID being sought. Control can leave the block normally only through its final return.
    missingId: {
      id = R.id.ymnc_srp_item_container;
      ConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_background;
      MNCUriImageView ymncSrpSmartCollectionBackground = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_left;
      Guideline ymncSrpSmartCollectionGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_right;
      Guideline ymncSrpSmartCollectionGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineRight == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_hint;
      TextView ymncSrpSmartCollectionHint = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionHint == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_name;
      TextView ymncSrpSmartCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionName == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_product_images;
      PhotoBlock ymncSrpSmartCollectionProductImages = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImages == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_product_images_container;
      MaterialCardView ymncSrpSmartCollectionProductImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImagesContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new YmncDdSmartCollectionX1ListBinding((CardView) rootView, ymncSrpItemContainer,
          ymncSrpSmartCollectionBackground, ymncSrpSmartCollectionGuidelineLeft,
          ymncSrpSmartCollectionGuidelineRight, ymncSrpSmartCollectionHint, ymncSrpSmartCollectionName,
          ymncSrpSmartCollectionProductImages, ymncSrpSmartCollectionProductImagesContainer);
    }
    // getResourceName turns the int ID into its package:id/entry name. For example, if the first
    // four lookups succeed and the hint view is absent, id is R.id.ymnc_srp_smart_collection_hint
    // at the break, and the message ends in id/ymnc_srp_smart_collection_hint rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
