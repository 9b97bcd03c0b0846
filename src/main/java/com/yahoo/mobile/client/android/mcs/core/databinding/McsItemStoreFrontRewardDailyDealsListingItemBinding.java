/*
 * Binds a daily-deals listing row to typed references: an MCSImageView, a price-discount text, a
 * tag image and a title. The inflate methods inflate the row and hand its root to bind. bind looks
 * up the four children in order and constructs the holder only when every one of them was found;
 * otherwise it throws a NullPointerException naming the first missing ID. The root is cast to
 * ConstraintLayout only at construction, after all four lookups.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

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

import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsItemStoreFrontRewardDailyDealsListingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MCSImageView listingImage;

  @NonNull
  public final TextView priceDiscount;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView title;

  /**
   * No parent is given, so the row gets no layout params from a container; a RecyclerView will
   * supply them when the row is added.
   */
  @NonNull
  public static McsItemStoreFrontRewardDailyDealsListingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardDailyDealsListingItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false; a given parent is used only to build layout params for the row.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_daily_deals_listing_item, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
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
   * Only bind calls this, after all four children were found.
   */
  private McsItemStoreFrontRewardDailyDealsListingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MCSImageView listingImage, @NonNull TextView priceDiscount,
      @NonNull ImageView tagImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.listingImage = listingImage;
    this.priceDiscount = priceDiscount;
    this.tagImage = tagImage;
    this.title = title;
  }

  @NonNull
  public static McsItemStoreFrontRewardDailyDealsListingItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // id is assigned before each lookup so that, after a break, it names the child that was not
    // found.
    missingId: {
      id = R.id.listing_image;
      MCSImageView listingImage = ViewBindings.findChildViewById(rootView, id);
      if (listingImage == null) {
        break missingId;
      }

      id = R.id.price_discount;
      TextView priceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (priceDiscount == null) {
        break missingId;
      }

      id = R.id.tag_image;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast happens only here, so a root of another type passes every lookup first and then
      // fails with ClassCastException.
      return new McsItemStoreFrontRewardDailyDealsListingItemBinding((ConstraintLayout) rootView,
          listingImage, priceDiscount, tagImage, title);
    }
    // For example, if the tag image is missing, id is R.id.tag_image, so the exception message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
