/*
 * Holds typed references to the views of the list product-item card layout. The layout is inflated
 * detached, optionally attached to a parent, and then handed to bind, or bind is called on an
 * existing tree. bind looks up each required child in a fixed order, turns three included
 * sub-layouts into their own bindings, and keeps the lowest-price tag as an unexpanded ViewStub.
 * The first id it cannot find ends the lookup with a NullPointerException that names that id.
 * Unlike the grid binding, the root here is a CardView, and the item container is a separate child
 * rather than the root itself.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncItemPriceCompareProductListBinding implements ViewBinding {
  /**
   * bind casts the root to CardView only when it builds the binding, after all child lookups have
   * succeeded.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * Found as a descendant by id, so the layout must give it that id below the card root.
   */
  @NonNull
  public final ConstraintLayout ymncSrpItemContainer;

  /**
   * Held so callers can adjust the gap beside the image container; bind fails if it is absent.
   */
  @NonNull
  public final Space ymncSrpItemImageContainerRightSpace;

  @NonNull
  public final MNCUriImageView ymncSrpItemImages;

  @NonNull
  public final MaterialCardView ymncSrpItemImagesContainer;

  /**
   * Held as the stub itself. The view it inflates is not part of this binding, so callers take it
   * from the stub's inflate result.
   */
  @NonNull
  public final ViewStub ymncSrpItemLowestPriceTagStub;

  /**
   * Binding of an included sub-layout, built by passing the view found under the include's id to
   * that class's bind.
   */
  @NonNull
  public final YmncItemSrpMaskTxtBinding ymncSrpItemMaskText;

  @NonNull
  public final TextView ymncSrpItemPrice1;

  @NonNull
  public final TextView ymncSrpItemPriceHint;

  @NonNull
  public final TextView ymncSrpItemPromoTitle;

  /**
   * Included sub-layout wrapped in its own binding, resolved like the mask text.
   */
  @NonNull
  public final YmncSrpItemPriceCompareProductCountBinding ymncSrpItemSimilarProductCount;

  @NonNull
  public final TextView ymncSrpItemSubtitle;

  @NonNull
  public final FlexboxLayout ymncSrpItemTags;

  @NonNull
  public final TextView ymncSrpItemTitle;

  @NonNull
  public final MNCUriImageView ymncSrpItemTopImgPromo;

  /**
   * Included sub-layout with its own binding; it is the last lookup in bind.
   */
  @NonNull
  public final YmncSrpItemPriceCompareTagCampaignBinding ymncSrpItemTopImgTag;

  /**
   * Private; only bind calls it, after every child has been found, so no field is left null.
   */
  private YmncItemPriceCompareProductListBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineMarginRight, @NonNull ConstraintLayout ymncSrpItemContainer,
      @NonNull Space ymncSrpItemImageContainerRightSpace, @NonNull MNCUriImageView ymncSrpItemImages,
      @NonNull MaterialCardView ymncSrpItemImagesContainer,
      @NonNull ViewStub ymncSrpItemLowestPriceTagStub,
      @NonNull YmncItemSrpMaskTxtBinding ymncSrpItemMaskText, @NonNull TextView ymncSrpItemPrice1,
      @NonNull TextView ymncSrpItemPriceHint, @NonNull TextView ymncSrpItemPromoTitle,
      @NonNull YmncSrpItemPriceCompareProductCountBinding ymncSrpItemSimilarProductCount,
      @NonNull TextView ymncSrpItemSubtitle, @NonNull FlexboxLayout ymncSrpItemTags,
      @NonNull TextView ymncSrpItemTitle, @NonNull MNCUriImageView ymncSrpItemTopImgPromo,
      @NonNull YmncSrpItemPriceCompareTagCampaignBinding ymncSrpItemTopImgTag) {
    this.rootView = rootView;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpItemImageContainerRightSpace = ymncSrpItemImageContainerRightSpace;
    this.ymncSrpItemImages = ymncSrpItemImages;
    this.ymncSrpItemImagesContainer = ymncSrpItemImagesContainer;
    this.ymncSrpItemLowestPriceTagStub = ymncSrpItemLowestPriceTagStub;
    this.ymncSrpItemMaskText = ymncSrpItemMaskText;
    this.ymncSrpItemPrice1 = ymncSrpItemPrice1;
    this.ymncSrpItemPriceHint = ymncSrpItemPriceHint;
    this.ymncSrpItemPromoTitle = ymncSrpItemPromoTitle;
    this.ymncSrpItemSimilarProductCount = ymncSrpItemSimilarProductCount;
    this.ymncSrpItemSubtitle = ymncSrpItemSubtitle;
    this.ymncSrpItemTags = ymncSrpItemTags;
    this.ymncSrpItemTitle = ymncSrpItemTitle;
    this.ymncSrpItemTopImgPromo = ymncSrpItemTopImgPromo;
    this.ymncSrpItemTopImgTag = ymncSrpItemTopImgTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemPriceCompareProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater applies no parent layout params to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemPriceCompareProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; the attach happens below.
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ymnc_item_price_compare_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a missing child throws after the parent has
    // been changed.
    return bind(root);
  }

  @NonNull
  public static YmncItemPriceCompareProductListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block; at that point id holds the id that was
    // just tried, and it is reported below.
    missingId: {
      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_container;
      ConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_image_container_right_space;
      Space ymncSrpItemImageContainerRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemImageContainerRightSpace == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_images;
      MNCUriImageView ymncSrpItemImages = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemImages == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_images_container;
      MaterialCardView ymncSrpItemImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemImagesContainer == null) {
        break missingId;
      }

      // The stub must still be in the tree when bind runs, because a ViewStub removes itself from
      // its parent once it is inflated.
      id = R.id.ymnc_srp_item_lowest_price_tag_stub;
      ViewStub ymncSrpItemLowestPriceTagStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemLowestPriceTagStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_mask_text;
      View ymncSrpItemMaskText = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMaskText == null) {
        break missingId;
      }
      // A view missing inside the included layout makes that class's bind throw its own exception,
      // which escapes here without the message built below.
      YmncItemSrpMaskTxtBinding binding_ymncSrpItemMaskText = YmncItemSrpMaskTxtBinding.bind(ymncSrpItemMaskText);

      id = R.id.ymnc_srp_item_price1;
      TextView ymncSrpItemPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPrice1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_price_hint;
      TextView ymncSrpItemPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPriceHint == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_promo_title;
      TextView ymncSrpItemPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPromoTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_similar_product_count;
      View ymncSrpItemSimilarProductCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemSimilarProductCount == null) {
        break missingId;
      }
      YmncSrpItemPriceCompareProductCountBinding binding_ymncSrpItemSimilarProductCount = YmncSrpItemPriceCompareProductCountBinding.bind(ymncSrpItemSimilarProductCount);

      id = R.id.ymnc_srp_item_subtitle;
      TextView ymncSrpItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemSubtitle == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_tags;
      FlexboxLayout ymncSrpItemTags = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTags == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_title;
      TextView ymncSrpItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_top_img_promo;
      MNCUriImageView ymncSrpItemTopImgPromo = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTopImgPromo == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_top_img_tag;
      View ymncSrpItemTopImgTag = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTopImgTag == null) {
        break missingId;
      }
      YmncSrpItemPriceCompareTagCampaignBinding binding_ymncSrpItemTopImgTag = YmncSrpItemPriceCompareTagCampaignBinding.bind(ymncSrpItemTopImgTag);

      // The CardView cast comes last, so a root of the wrong type surfaces as ClassCastException
      // only after all fourteen child lookups have passed.
      return new YmncItemPriceCompareProductListBinding((CardView) rootView, guidelineMarginRight,
          ymncSrpItemContainer, ymncSrpItemImageContainerRightSpace, ymncSrpItemImages,
          ymncSrpItemImagesContainer, ymncSrpItemLowestPriceTagStub, binding_ymncSrpItemMaskText,
          ymncSrpItemPrice1, ymncSrpItemPriceHint, ymncSrpItemPromoTitle,
          binding_ymncSrpItemSimilarProductCount, ymncSrpItemSubtitle, ymncSrpItemTags,
          ymncSrpItemTitle, ymncSrpItemTopImgPromo, binding_ymncSrpItemTopImgTag);
    }
    // Only the first missing id in lookup order is named. For example, if ymnc_srp_item_container
    // and ymnc_srp_item_title are both missing, the message names the container, since it is
    // looked up second and the title fourteenth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
