/*
 * Binds the store-front grid item card to its six child views: an image, a description, a like
 * icon, a price, a tag and a title. Inflation goes through the three-argument inflate, which hands
 * the inflated root to bind. bind finds each child by ID in a fixed order and either returns a
 * holder with all of them or throws naming the first one it could not find. The root must be a
 * MaterialCardView, which getRoot returns.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsItemStoreFrontGridItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MCSImageView mcsImageView;

  @NonNull
  public final TextView mcsItemDescText;

  @NonNull
  public final AppCompatImageView mcsItemLikeIcon;

  @NonNull
  public final TextView mcsItemPriceText;

  @NonNull
  public final Tag mcsItemTag;

  @NonNull
  public final TextView mcsItemTitleText;

  private McsItemStoreFrontGridItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MCSImageView mcsImageView, @NonNull TextView mcsItemDescText,
      @NonNull AppCompatImageView mcsItemLikeIcon, @NonNull TextView mcsItemPriceText,
      @NonNull Tag mcsItemTag, @NonNull TextView mcsItemTitleText) {
    this.rootView = rootView;
    this.mcsImageView = mcsImageView;
    this.mcsItemDescText = mcsItemDescText;
    this.mcsItemLikeIcon = mcsItemLikeIcon;
    this.mcsItemPriceText = mcsItemPriceText;
    this.mcsItemTag = mcsItemTag;
    this.mcsItemTitleText = mcsItemTitleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, which bind requires.
    // A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.mcs_item_store_front_grid_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsItemStoreFrontGridItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mcs_image_view;
      // Lookups run in declaration order, so when several views are absent only the first is
      // reported, starting with mcs_image_view.
      MCSImageView mcsImageView = ViewBindings.findChildViewById(rootView, id);
      if (mcsImageView == null) {
        break missingId;
      }

      id = R.id.mcs_item_desc_text;
      TextView mcsItemDescText = ViewBindings.findChildViewById(rootView, id);
      if (mcsItemDescText == null) {
        break missingId;
      }

      id = R.id.mcs_item_like_icon;
      AppCompatImageView mcsItemLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcsItemLikeIcon == null) {
        break missingId;
      }

      id = R.id.mcs_item_price_text;
      TextView mcsItemPriceText = ViewBindings.findChildViewById(rootView, id);
      if (mcsItemPriceText == null) {
        break missingId;
      }

      id = R.id.mcs_item_tag;
      // findChildViewById returns its result as the assigned type. A view of another class under
      // this ID therefore fails here with ClassCastException rather than returning null.
      Tag mcsItemTag = ViewBindings.findChildViewById(rootView, id);
      if (mcsItemTag == null) {
        break missingId;
      }

      id = R.id.mcs_item_title_text;
      TextView mcsItemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mcsItemTitleText == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a layout missing a child reports the missing
      // ID before a wrong root type could raise ClassCastException.
      return new McsItemStoreFrontGridItemBinding((MaterialCardView) rootView, mcsImageView,
          mcsItemDescText, mcsItemLikeIcon, mcsItemPriceText, mcsItemTag, mcsItemTitleText);
    }
    // id still holds the ID of the lookup that broke out. For example, it is
    // R.id.mcs_item_price_text when the image, description and icon were found but the price text
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
