/*
 * Wraps the similar-product grid item layout, rooted in a CardView. It exposes six children: a
 * checkbox-style button, a product container, the product image, a like button, a price text view
 * and a top promotional image. Both inflate methods call bind. bind looks up all six children in a
 * fixed order and stops at the first one missing. It then throws a NullPointerException naming
 * that ID, so a partial layout never yields a binding.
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

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout;

/**
 * Holds direct references to the grid item's views. Callers set content and listeners on these
 * fields instead of repeating findViewById calls, and all six are non-null once bind succeeds.
 */
public final class YmncItemSimilarProductGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton ymncSimilarProductCheckbox;

  @NonNull
  public final ProductConstraintLayout ymncSimilarProductItemContainer;

  /**
   * ymncSimilarProductItemImage and ymncSimilarProductItemTopPromoImage share the MNCUriImageView
   * type but are separate views found by different IDs.
   */
  @NonNull
  public final MNCUriImageView ymncSimilarProductItemImage;

  @NonNull
  public final MNCLikeButton ymncSimilarProductItemLike;

  @NonNull
  public final TextView ymncSimilarProductItemPrice;

  @NonNull
  public final MNCUriImageView ymncSimilarProductItemTopPromoImage;

  private YmncItemSimilarProductGridBinding(@NonNull CardView rootView,
      @NonNull MaterialButton ymncSimilarProductCheckbox,
      @NonNull ProductConstraintLayout ymncSimilarProductItemContainer,
      @NonNull MNCUriImageView ymncSimilarProductItemImage,
      @NonNull MNCLikeButton ymncSimilarProductItemLike,
      @NonNull TextView ymncSimilarProductItemPrice,
      @NonNull MNCUriImageView ymncSimilarProductItemTopPromoImage) {
    this.rootView = rootView;
    this.ymncSimilarProductCheckbox = ymncSimilarProductCheckbox;
    this.ymncSimilarProductItemContainer = ymncSimilarProductItemContainer;
    this.ymncSimilarProductItemImage = ymncSimilarProductItemImage;
    this.ymncSimilarProductItemLike = ymncSimilarProductItemLike;
    this.ymncSimilarProductItemPrice = ymncSimilarProductItemPrice;
    this.ymncSimilarProductItemTopPromoImage = ymncSimilarProductItemTopPromoImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSimilarProductGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the card has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSimilarProductGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the card's layout params match that container. Adding the view
    // is a separate step and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_similar_product_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSimilarProductGridBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is checkbox, container, image, like, price, then top promo image, and id is
    // set before each search. Example: if the first four are found but the price text is absent,
    // the block exits with id at ymnc_similar_product_item_price. The exception names that ID, and
    // the top promo image is never searched.
    missingId: {
      id = R.id.ymnc_similar_product_checkbox;
      MaterialButton ymncSimilarProductCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductCheckbox == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_container;
      ProductConstraintLayout ymncSimilarProductItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_image;
      MNCUriImageView ymncSimilarProductItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemImage == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_like;
      MNCLikeButton ymncSimilarProductItemLike = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemLike == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_price;
      TextView ymncSimilarProductItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemPrice == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_top_promo_image;
      MNCUriImageView ymncSimilarProductItemTopPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemTopPromoImage == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException after all six lookups
      // have already succeeded.
      return new YmncItemSimilarProductGridBinding((CardView) rootView, ymncSimilarProductCheckbox,
          ymncSimilarProductItemContainer, ymncSimilarProductItemImage,
          ymncSimilarProductItemLike, ymncSimilarProductItemPrice,
          ymncSimilarProductItemTopPromoImage);
    }
    // getResourceName turns the integer ID into its package:id/entry name so the error identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
