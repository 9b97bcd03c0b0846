/*
 * Gives typed access to the primary-product card in the similar-products layout, with the card
 * itself as root. The card holds two buttons, an image and a promo image, and title, price and
 * mask text views. Both inflate overloads build the tree and pass it to bind. bind checks seven
 * child views in order and throws on the first one absent, so a returned binding never carries a
 * null view.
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
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncSimilarProductsPrimaryProductInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as a MaterialButton; a view of another type under this id fails when bind assigns it.
   */
  @NonNull
  public final MaterialButton ymncPrimaryProductCheckbox;

  @NonNull
  public final MaterialButton ymncProductCompareButton;

  /**
   * Same object as rootView; bind stores the root in both.
   */
  @NonNull
  public final CardView ymncProductInfoContainer;

  @NonNull
  public final MNCUriImageView ymncProductInfoImage;

  @NonNull
  public final TextView ymncProductInfoMask;

  @NonNull
  public final TextView ymncProductInfoPrice;

  @NonNull
  public final TextView ymncProductInfoTitle;

  @NonNull
  public final MNCUriImageView ymncProductInfoTopPromoImage;

  private YmncSimilarProductsPrimaryProductInfoBinding(@NonNull CardView rootView,
      @NonNull MaterialButton ymncPrimaryProductCheckbox,
      @NonNull MaterialButton ymncProductCompareButton,
      @NonNull CardView ymncProductInfoContainer, @NonNull MNCUriImageView ymncProductInfoImage,
      @NonNull TextView ymncProductInfoMask, @NonNull TextView ymncProductInfoPrice,
      @NonNull TextView ymncProductInfoTitle,
      @NonNull MNCUriImageView ymncProductInfoTopPromoImage) {
    this.rootView = rootView;
    this.ymncPrimaryProductCheckbox = ymncPrimaryProductCheckbox;
    this.ymncProductCompareButton = ymncProductCompareButton;
    this.ymncProductInfoContainer = ymncProductInfoContainer;
    this.ymncProductInfoImage = ymncProductInfoImage;
    this.ymncProductInfoMask = ymncProductInfoMask;
    this.ymncProductInfoPrice = ymncProductInfoPrice;
    this.ymncProductInfoTitle = ymncProductInfoTitle;
    this.ymncProductInfoTopPromoImage = ymncProductInfoTopPromoImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncSimilarProductsPrimaryProductInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncSimilarProductsPrimaryProductInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent provide layout parameters without attaching the view. The
    // explicit addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_similar_products_primary_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncSimilarProductsPrimaryProductInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labeled block with id still naming the view just sought, which
    // the code after the block reports. The order below decides which id is named when several are
    // missing.
    missingId: {
      id = R.id.ymnc_primary_product_checkbox;
      MaterialButton ymncPrimaryProductCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncPrimaryProductCheckbox == null) {
        break missingId;
      }

      id = R.id.ymnc_product_compare_button;
      MaterialButton ymncProductCompareButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductCompareButton == null) {
        break missingId;
      }

      // The root cast comes after the two button lookups. A root that is not a CardView throws
      // ClassCastException here, before the image and text lookups run.
      CardView ymncProductInfoContainer = (CardView) rootView;

      id = R.id.ymnc_product_info_image;
      MNCUriImageView ymncProductInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductInfoImage == null) {
        break missingId;
      }

      id = R.id.ymnc_product_info_mask;
      TextView ymncProductInfoMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductInfoMask == null) {
        break missingId;
      }

      id = R.id.ymnc_product_info_price;
      TextView ymncProductInfoPrice = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductInfoPrice == null) {
        break missingId;
      }

      id = R.id.ymnc_product_info_title;
      TextView ymncProductInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductInfoTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_product_info_top_promo_image;
      MNCUriImageView ymncProductInfoTopPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductInfoTopPromoImage == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as the container field.
      return new YmncSimilarProductsPrimaryProductInfoBinding((CardView) rootView,
          ymncPrimaryProductCheckbox, ymncProductCompareButton, ymncProductInfoContainer,
          ymncProductInfoImage, ymncProductInfoMask, ymncProductInfoPrice, ymncProductInfoTitle,
          ymncProductInfoTopPromoImage);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
