/*
 * Holds typed references to the seven child views of the product compare table header layout,
 * whose views are added straight into a caller-supplied parent. inflate attaches the layout to
 * that parent and then hands the parent to bind, so the parent itself becomes the binding's root.
 * bind looks up every child by id in a fixed order and builds the binding only when all seven are
 * found; otherwise it throws with the resource name of the first missing one.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * once a binding exists.
 */
public final class YmncViewProductCompareTableHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton ymncTableHeaderCloseButton;

  @NonNull
  public final MNCLikeButton ymncTableHeaderLikeButton;

  @NonNull
  public final MNCUriImageView ymncTableHeaderProductImage;

  @NonNull
  public final CardView ymncTableHeaderProductImageCard;

  @NonNull
  public final TextView ymncTableHeaderProductMask;

  @NonNull
  public final TextView ymncTableHeaderProductPrice;

  @NonNull
  public final TextView ymncTableHeaderProductTitle;

  private YmncViewProductCompareTableHeaderBinding(@NonNull View rootView,
      @NonNull MaterialButton ymncTableHeaderCloseButton,
      @NonNull MNCLikeButton ymncTableHeaderLikeButton,
      @NonNull MNCUriImageView ymncTableHeaderProductImage,
      @NonNull CardView ymncTableHeaderProductImageCard, @NonNull TextView ymncTableHeaderProductMask,
      @NonNull TextView ymncTableHeaderProductPrice, @NonNull TextView ymncTableHeaderProductTitle) {
    this.rootView = rootView;
    this.ymncTableHeaderCloseButton = ymncTableHeaderCloseButton;
    this.ymncTableHeaderLikeButton = ymncTableHeaderLikeButton;
    this.ymncTableHeaderProductImage = ymncTableHeaderProductImage;
    this.ymncTableHeaderProductImageCard = ymncTableHeaderProductImageCard;
    this.ymncTableHeaderProductMask = ymncTableHeaderProductMask;
    this.ymncTableHeaderProductPrice = ymncTableHeaderProductPrice;
    this.ymncTableHeaderProductTitle = ymncTableHeaderProductTitle;
  }

  /**
   * Returns the parent that was passed to inflate or bind, not a view created from the layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout's views are added directly into it; a null parent fails
   * with a NullPointerException whose message is "parent", before any inflation.
   */
  @NonNull
  public static YmncViewProductCompareTableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent, so they are already among its
    // children when bind searches it.
    inflater.inflate(R.layout.ymnc_view_product_compare_table_header, parent);
    return bind(parent);
  }

  /**
   * Fails if any of the seven ids is absent under rootView, for example when an id in the layout
   * no longer matches the lookups here.
   */
  @NonNull
  public static YmncViewProductCompareTableHeaderBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which names it in the exception.
    int id;
    // Lookups run top to bottom, so when several views are missing only the first in this order is
    // reported; reordering them changes which id the error names.
    missingId: {
      id = R.id.ymnc_table_header_close_button;
      MaterialButton ymncTableHeaderCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderCloseButton == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_like_button;
      MNCLikeButton ymncTableHeaderLikeButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderLikeButton == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_product_image;
      MNCUriImageView ymncTableHeaderProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderProductImage == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_product_image_card;
      CardView ymncTableHeaderProductImageCard = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderProductImageCard == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_product_mask;
      TextView ymncTableHeaderProductMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderProductMask == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_product_price;
      TextView ymncTableHeaderProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderProductPrice == null) {
        break missingId;
      }

      id = R.id.ymnc_table_header_product_title;
      TextView ymncTableHeaderProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeaderProductTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new YmncViewProductCompareTableHeaderBinding(rootView, ymncTableHeaderCloseButton,
          ymncTableHeaderLikeButton, ymncTableHeaderProductImage, ymncTableHeaderProductImageCard,
          ymncTableHeaderProductMask, ymncTableHeaderProductPrice, ymncTableHeaderProductTitle);
    }
    // Example: if the close button is found but the like button is not, id still holds
    // R.id.ymnc_table_header_like_button here, and getResourceName expands it to a
    // package:id/ymnc_table_header_like_button style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
