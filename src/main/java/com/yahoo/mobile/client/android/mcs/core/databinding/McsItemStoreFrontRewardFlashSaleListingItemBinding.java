/*
 * Binds a flash-sale listing row to typed references: current price, a RoundRectProgressBar, an
 * MCSImageView, an out-of-stock hint, a Tag and a StrikeoutTextView for the original price. The
 * inflate methods inflate the row and pass its root to bind. bind looks up the six children in
 * order and constructs the holder only when all six were found, else it throws a
 * NullPointerException with the first missing ID. Unlike the section bindings, this one has no
 * mcsPropositionView; the root is reachable only through getRoot.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;
import com.yahoo.mobile.client.android.mcs.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.mcs.ui.StrikeoutTextView;

public final class McsItemStoreFrontRewardFlashSaleListingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once by the constructor, so the references cannot be
   * changed after bind returns.
   */
  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final RoundRectProgressBar flashsaleProgressbar;

  @NonNull
  public final MCSImageView listingImage;

  @NonNull
  public final TextView mcsFlashSaleOutOfStockHint;

  @NonNull
  public final Tag mcsItemTag;

  @NonNull
  public final StrikeoutTextView originPrice;

  @NonNull
  public static McsItemStoreFrontRewardFlashSaleListingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row's own layout_ attributes are not turned into layout params at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardFlashSaleListingItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A non-null parent only supplies layout params, and adding the
    // view is done below.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_flash_sale_listing_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Reached only from bind, once all six lookups have returned views.
   */
  private McsItemStoreFrontRewardFlashSaleListingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPrice, @NonNull RoundRectProgressBar flashsaleProgressbar,
      @NonNull MCSImageView listingImage, @NonNull TextView mcsFlashSaleOutOfStockHint,
      @NonNull Tag mcsItemTag, @NonNull StrikeoutTextView originPrice) {
    this.rootView = rootView;
    this.currentPrice = currentPrice;
    this.flashsaleProgressbar = flashsaleProgressbar;
    this.listingImage = listingImage;
    this.mcsFlashSaleOutOfStockHint = mcsFlashSaleOutOfStockHint;
    this.mcsItemTag = mcsItemTag;
    this.originPrice = originPrice;
  }

  @NonNull
  public static McsItemStoreFrontRewardFlashSaleListingItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups follow field order. With two children missing, for example the progress bar and the
    // tag, only the progress bar is reported, because its break leaves the block first.
    missingId: {
      id = R.id.current_price;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.flashsale_progressbar;
      RoundRectProgressBar flashsaleProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (flashsaleProgressbar == null) {
        break missingId;
      }

      id = R.id.listing_image;
      MCSImageView listingImage = ViewBindings.findChildViewById(rootView, id);
      if (listingImage == null) {
        break missingId;
      }

      id = R.id.mcs_flash_sale_out_of_stock_hint;
      TextView mcsFlashSaleOutOfStockHint = ViewBindings.findChildViewById(rootView, id);
      if (mcsFlashSaleOutOfStockHint == null) {
        break missingId;
      }

      id = R.id.mcs_item_tag;
      Tag mcsItemTag = ViewBindings.findChildViewById(rootView, id);
      if (mcsItemTag == null) {
        break missingId;
      }

      id = R.id.origin_price;
      StrikeoutTextView originPrice = ViewBindings.findChildViewById(rootView, id);
      if (originPrice == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a wrong root type surfaces as
      // ClassCastException rather than as a missing view.
      return new McsItemStoreFrontRewardFlashSaleListingItemBinding((ConstraintLayout) rootView,
          currentPrice, flashsaleProgressbar, listingImage, mcsFlashSaleOutOfStockHint, mcsItemTag,
          originPrice);
    }
    // id holds the ID of the failed lookup. For example, a missing origin price leaves id as
    // R.id.origin_price, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
