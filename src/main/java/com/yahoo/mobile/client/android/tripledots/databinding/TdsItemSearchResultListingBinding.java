/*
 * Binds the root ConstraintLayout of the tds_item_search_result_listing layout to a
 * ShapeableImageView and four text views, which hold the date, price, title and type. bind looks
 * up each child by id in a fixed order and throws naming the first that is absent. On success, it
 * hands the root and all five children to the private constructor. inflate builds the tree from
 * the layout and runs bind on its root, so a layout lacking any of these ids fails in the same way
 * on both paths.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemSearchResultListingBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView tdsSearchResultListingDate;

  @NonNull public final ShapeableImageView tdsSearchResultListingImage;

  @NonNull public final TextView tdsSearchResultListingPrice;

  @NonNull public final TextView tdsSearchResultListingTitle;

  @NonNull public final TextView tdsSearchResultListingType;

  private TdsItemSearchResultListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsSearchResultListingDate,
      @NonNull ShapeableImageView tdsSearchResultListingImage,
      @NonNull TextView tdsSearchResultListingPrice,
      @NonNull TextView tdsSearchResultListingTitle, @NonNull TextView tdsSearchResultListingType) {
    this.rootView = rootView;
    this.tdsSearchResultListingDate = tdsSearchResultListingDate;
    this.tdsSearchResultListingImage = tdsSearchResultListingImage;
    this.tdsSearchResultListingPrice = tdsSearchResultListingPrice;
    this.tdsSearchResultListingTitle = tdsSearchResultListingTitle;
    this.tdsSearchResultListingType = tdsSearchResultListingType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemSearchResultListingBinding bind(@NonNull View view) {
    int id;
    // The block is left early by break on the first null lookup, with id still set. For example,
    // if date and image are found but price is not, id refers to tds_search_result_listing_price
    // when the message is built.
    missingId:
      {
        id = R.id.tds_search_result_listing_date;
        TextView tdsSearchResultListingDate = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultListingDate == null) {
          break missingId;
        }

        id = R.id.tds_search_result_listing_image;
        // The generic lookup returns whatever class the local is declared as. A view with this id
        // that is not a ShapeableImageView fails at this assignment with a ClassCastException, not
        // through the missing-view path.
        ShapeableImageView tdsSearchResultListingImage = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultListingImage == null) {
          break missingId;
        }

        id = R.id.tds_search_result_listing_price;
        TextView tdsSearchResultListingPrice = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultListingPrice == null) {
          break missingId;
        }

        id = R.id.tds_search_result_listing_title;
        TextView tdsSearchResultListingTitle = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultListingTitle == null) {
          break missingId;
        }

        id = R.id.tds_search_result_listing_type;
        TextView tdsSearchResultListingType = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultListingType == null) {
          break missingId;
        }

        // The cast requires the bound view itself to be a ConstraintLayout; only its children were
        // checked above.
        return new TdsItemSearchResultListingBinding((ConstraintLayout) view,
            tdsSearchResultListingDate, tdsSearchResultListingImage, tdsSearchResultListingPrice,
            tdsSearchResultListingTitle, tdsSearchResultListingType);
      }
    // Converts the int id left by the break into its package:type/entry resource name, which is
    // used in the exception message below.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemSearchResultListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, because the parent is used directly
   * below when attaching.
   */
  @NonNull
  public static TdsItemSearchResultListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_search_result_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
