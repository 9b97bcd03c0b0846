/*
 * Binds the tds_listitem_message_bubble_listing layout. Its ConstraintLayout root is itself one of
 * the exposed views, alongside an image, three TextViews, two plain View dividers and a second
 * image. An instance is built through inflate or directly through bind. bind takes the root as
 * tdsVgMessageBubbleListing without any lookup, then resolves the seven children by id in a fixed
 * order, and builds the instance only when all seven are found, so every field is non-null
 * afterwards. The dividers are typed as plain View and accept any view class with their ids, while
 * the other children must match their field types or fail with a ClassCastException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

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

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_listitem_message_bubble_listing layout; the root carries the
 * tds_vg_message_bubble_listing id, so that field and getRoot() are one view.
 */
public final class TdsListitemMessageBubbleListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so any change made through this field shows on the view
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout tdsVgMessageBubbleListing;

  @NonNull
  public final ImageView tdsIvMessageBubbleListing;

  @NonNull
  public final TextView tdsTvMessageBubbleListingTitle;

  @NonNull
  public final TextView tdsTvMessageBubbleListingPrice;

  /**
   * Typed as plain View, so the lookup accepts any view class carrying this id.
   */
  @NonNull
  public final View tdsDividerMessageBubbleListing;

  @NonNull
  public final TextView tdsTvMessageBubbleListingAddToCart;

  /**
   * This divider is also a plain View, with the same lenient typing as the first divider.
   */
  @NonNull
  public final View tdsDividerMessageBubbleListingRemove;

  @NonNull
  public final ImageView tdsIvMessageBubbleListingRemove;

  /**
   * Receives the root twice, once as rootView and once as tdsVgMessageBubbleListing.
   */
  private TdsListitemMessageBubbleListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsVgMessageBubbleListing,
      @NonNull ImageView tdsIvMessageBubbleListing,
      @NonNull TextView tdsTvMessageBubbleListingTitle,
      @NonNull TextView tdsTvMessageBubbleListingPrice,
      @NonNull View tdsDividerMessageBubbleListing,
      @NonNull TextView tdsTvMessageBubbleListingAddToCart,
      @NonNull View tdsDividerMessageBubbleListingRemove,
      @NonNull ImageView tdsIvMessageBubbleListingRemove) {
    this.rootView = rootView;
    this.tdsVgMessageBubbleListing = tdsVgMessageBubbleListing;
    this.tdsIvMessageBubbleListing = tdsIvMessageBubbleListing;
    this.tdsTvMessageBubbleListingTitle = tdsTvMessageBubbleListingTitle;
    this.tdsTvMessageBubbleListingPrice = tdsTvMessageBubbleListingPrice;
    this.tdsDividerMessageBubbleListing = tdsDividerMessageBubbleListing;
    this.tdsTvMessageBubbleListingAddToCart = tdsTvMessageBubbleListingAddToCart;
    this.tdsDividerMessageBubbleListingRemove = tdsDividerMessageBubbleListingRemove;
    this.tdsIvMessageBubbleListingRemove = tdsIvMessageBubbleListingRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleListingBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as a null parent with no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; with true, inflate would
    // return the parent, and bind's cast would apply to the wrong view.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_listing, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent; addView puts the root after the parent's existing
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleListingBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // The root becomes this field without a lookup, before id is first set, so a root that is
      // not a ConstraintLayout throws ClassCastException here, ahead of any missing-view check.
      ConstraintLayout tdsVgMessageBubbleListing = (ConstraintLayout) rootView;

      // From here, seven children are checked in order; if only the price view is absent, the
      // image and title pass and the exception names tds_tv_message_bubble_listing_price.
      id = R.id.tds_iv_message_bubble_listing;
      ImageView tdsIvMessageBubbleListing = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleListing == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_listing_title;
      TextView tdsTvMessageBubbleListingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleListingTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_listing_price;
      TextView tdsTvMessageBubbleListingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleListingPrice == null) {
        break missingId;
      }

      id = R.id.tds_divider_message_bubble_listing;
      View tdsDividerMessageBubbleListing = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerMessageBubbleListing == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_listing_add_to_cart;
      TextView tdsTvMessageBubbleListingAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleListingAddToCart == null) {
        break missingId;
      }

      id = R.id.tds_divider_message_bubble_listing_remove;
      View tdsDividerMessageBubbleListingRemove = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerMessageBubbleListingRemove == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_listing_remove;
      ImageView tdsIvMessageBubbleListingRemove = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleListingRemove == null) {
        break missingId;
      }

      // By this point the root cast has already succeeded at the top of the block, so this cast
      // cannot fail.
      return new TdsListitemMessageBubbleListingBinding((ConstraintLayout) rootView,
          tdsVgMessageBubbleListing, tdsIvMessageBubbleListing, tdsTvMessageBubbleListingTitle,
          tdsTvMessageBubbleListingPrice, tdsDividerMessageBubbleListing,
          tdsTvMessageBubbleListingAddToCart, tdsDividerMessageBubbleListingRemove,
          tdsIvMessageBubbleListingRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
