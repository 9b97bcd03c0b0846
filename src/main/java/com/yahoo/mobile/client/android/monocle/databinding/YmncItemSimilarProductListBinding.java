/*
 * Holds typed references to the views of one similar-product list item: its checkbox button,
 * product image, image card, like button, price, title and top promo image. Callers get an
 * instance either from inflate, which inflates the item layout and passes its root to bind, or by
 * calling bind on a view they already have. bind looks up each child by id in a fixed order and
 * stops at the first one it cannot find, then throws with that view's resource name. The root view
 * also serves as the item container, and no field changes after construction.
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

public final class YmncItemSimilarProductListBinding implements ViewBinding {
  @NonNull
  private final ProductConstraintLayout rootView;

  @NonNull
  public final MaterialButton ymncSimilarProductCheckbox;

  /**
   * Same object as rootView: bind casts the root to ProductConstraintLayout and passes it in both
   * places, so this field and getRoot() return the same view.
   */
  @NonNull
  public final ProductConstraintLayout ymncSimilarProductItemContainer;

  @NonNull
  public final MNCUriImageView ymncSimilarProductItemImage;

  @NonNull
  public final CardView ymncSimilarProductItemImageContainer;

  @NonNull
  public final MNCLikeButton ymncSimilarProductItemLike;

  @NonNull
  public final TextView ymncSimilarProductItemPrice;

  @NonNull
  public final TextView ymncSimilarProductItemTitle;

  @NonNull
  public final MNCUriImageView ymncSimilarProductItemTopPromoImage;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has succeeded; that is why every field can be marked non-null.
   */
  private YmncItemSimilarProductListBinding(@NonNull ProductConstraintLayout rootView,
      @NonNull MaterialButton ymncSimilarProductCheckbox,
      @NonNull ProductConstraintLayout ymncSimilarProductItemContainer,
      @NonNull MNCUriImageView ymncSimilarProductItemImage,
      @NonNull CardView ymncSimilarProductItemImageContainer,
      @NonNull MNCLikeButton ymncSimilarProductItemLike,
      @NonNull TextView ymncSimilarProductItemPrice, @NonNull TextView ymncSimilarProductItemTitle,
      @NonNull MNCUriImageView ymncSimilarProductItemTopPromoImage) {
    this.rootView = rootView;
    this.ymncSimilarProductCheckbox = ymncSimilarProductCheckbox;
    this.ymncSimilarProductItemContainer = ymncSimilarProductItemContainer;
    this.ymncSimilarProductItemImage = ymncSimilarProductItemImage;
    this.ymncSimilarProductItemImageContainer = ymncSimilarProductItemImageContainer;
    this.ymncSimilarProductItemLike = ymncSimilarProductItemLike;
    this.ymncSimilarProductItemPrice = ymncSimilarProductItemPrice;
    this.ymncSimilarProductItemTitle = ymncSimilarProductItemTitle;
    this.ymncSimilarProductItemTopPromoImage = ymncSimilarProductItemTopPromoImage;
  }

  @Override
  @NonNull
  public ProductConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSimilarProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root gets no layout params
    // generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSimilarProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards if asked. With true,
    // LayoutInflater would return the parent instead of the item root, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.ymnc_item_similar_product_list, parent, false);
    if (attachToParent) {
      // The inflated item is appended after the parent's existing children.
      parent.addView(root);
    }
    // All child lookups happen in bind, so a layout that lacks any required id makes inflate throw
    // as well.
    return bind(root);
  }

  @NonNull
  public static YmncItemSimilarProductListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order. If several views are absent, only the first one in this
      // sequence is named in the exception; for example, with both the checkbox and the price
      // gone, the message names only the checkbox.
      id = R.id.ymnc_similar_product_checkbox;
      MaterialButton ymncSimilarProductCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductCheckbox == null) {
        break missingId;
      }

      // The container is the root itself rather than a child lookup, so it needs no null check. A
      // root that is not a ProductConstraintLayout fails here with ClassCastException before the
      // remaining lookups run.
      ProductConstraintLayout ymncSimilarProductItemContainer = (ProductConstraintLayout) rootView;

      id = R.id.ymnc_similar_product_item_image;
      MNCUriImageView ymncSimilarProductItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemImage == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_image_container;
      CardView ymncSimilarProductItemImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemImageContainer == null) {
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

      id = R.id.ymnc_similar_product_item_title;
      TextView ymncSimilarProductItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_similar_product_item_top_promo_image;
      MNCUriImageView ymncSimilarProductItemTopPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncSimilarProductItemTopPromoImage == null) {
        break missingId;
      }

      // Reached only when all seven child lookups have found a view.
      return new YmncItemSimilarProductListBinding((ProductConstraintLayout) rootView,
          ymncSimilarProductCheckbox, ymncSimilarProductItemContainer, ymncSimilarProductItemImage,
          ymncSimilarProductItemImageContainer, ymncSimilarProductItemLike,
          ymncSimilarProductItemPrice, ymncSimilarProductItemTitle,
          ymncSimilarProductItemTopPromoImage);
    }
    // Reached only through break missingId. At that point id is the resource id of the absent
    // view, and getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
