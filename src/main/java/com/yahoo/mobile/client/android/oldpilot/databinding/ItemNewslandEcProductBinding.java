/*
 * Wraps the views of one product card layout (original price, price, seller name, thumbnail and
 * title) so callers reach them as typed fields instead of by id lookups. Callers either call
 * inflate, which builds the layout and passes the new root to bind, or call bind on a root view
 * they already hold. bind resolves each child by id and throws NullPointerException if one is
 * absent, so every field of a returned binding is non-null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandEcProductBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it, and the newslandStreamEcProductItemRoot field
   * refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newslandStreamEcProductItemOriginalPrice;

  @NonNull
  public final TextView newslandStreamEcProductItemPrice;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this can never be the view
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout newslandStreamEcProductItemRoot;

  @NonNull
  public final TextView newslandStreamEcProductItemSellerName;

  @NonNull
  public final ImageView newslandStreamEcProductItemThumbnail;

  @NonNull
  public final TextView newslandStreamEcProductItemTitle;

  private ItemNewslandEcProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newslandStreamEcProductItemOriginalPrice,
      @NonNull TextView newslandStreamEcProductItemPrice,
      @NonNull ConstraintLayout newslandStreamEcProductItemRoot,
      @NonNull TextView newslandStreamEcProductItemSellerName,
      @NonNull ImageView newslandStreamEcProductItemThumbnail,
      @NonNull TextView newslandStreamEcProductItemTitle) {
    this.rootView = rootView;
    this.newslandStreamEcProductItemOriginalPrice = newslandStreamEcProductItemOriginalPrice;
    this.newslandStreamEcProductItemPrice = newslandStreamEcProductItemPrice;
    this.newslandStreamEcProductItemRoot = newslandStreamEcProductItemRoot;
    this.newslandStreamEcProductItemSellerName = newslandStreamEcProductItemSellerName;
    this.newslandStreamEcProductItemThumbnail = newslandStreamEcProductItemThumbnail;
    this.newslandStreamEcProductItemTitle = newslandStreamEcProductItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandEcProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached and gets no layout params derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandEcProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent is used only to build the
    // root's layout params and the inflated root itself is returned. Attaching is done by addView
    // below, and then bind runs. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_newsland_ec_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandEcProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.newsland_stream_ec_product_item_original_price;
      TextView newslandStreamEcProductItemOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEcProductItemOriginalPrice == null) {
        break missingId;
      }

      id = R.id.newsland_stream_ec_product_item_price;
      TextView newslandStreamEcProductItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEcProductItemPrice == null) {
        break missingId;
      }

      // The cast happens here, before the seller name lookup. A root that is not a
      // ConstraintLayout therefore throws ClassCastException once the two price views are found,
      // even if later views are also present.
      ConstraintLayout newslandStreamEcProductItemRoot = (ConstraintLayout) rootView;

      id = R.id.newsland_stream_ec_product_item_seller_name;
      TextView newslandStreamEcProductItemSellerName = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEcProductItemSellerName == null) {
        break missingId;
      }

      id = R.id.newsland_stream_ec_product_item_thumbnail;
      ImageView newslandStreamEcProductItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEcProductItemThumbnail == null) {
        break missingId;
      }

      id = R.id.newsland_stream_ec_product_item_title;
      TextView newslandStreamEcProductItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEcProductItemTitle == null) {
        break missingId;
      }

      return new ItemNewslandEcProductBinding((ConstraintLayout) rootView,
          newslandStreamEcProductItemOriginalPrice, newslandStreamEcProductItemPrice,
          newslandStreamEcProductItemRoot, newslandStreamEcProductItemSellerName,
          newslandStreamEcProductItemThumbnail, newslandStreamEcProductItemTitle);
    }
    // Example: if the price view is absent, id still holds
    // R.id.newsland_stream_ec_product_item_price at the break, so the message names that resource.
    // The original price view already found is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
