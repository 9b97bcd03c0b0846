/*
 * Holds typed references to the views of the grid product-item layout, so callers avoid repeated
 * view lookups. Callers either use inflate, which inflates the layout detached, optionally adds
 * the root to the parent, and then passes the tree to bind, or they call bind on a tree they
 * already have. bind resolves each required child in a fixed order and wraps three included
 * sub-layouts in their own binding classes. If a child is absent, it throws a NullPointerException
 * naming the first id it could not find. Every reference is final and set once in the private
 * constructor.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncItemPriceCompareProductGridInnerBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so a root of any other type fails with
   * ClassCastException before this binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * Same object as the root: bind casts the root into this field rather than searching for it
   * among the children.
   */
  @NonNull
  public final ConstraintLayout ymncSrpItemContainer;

  @NonNull
  public final MNCUriImageView ymncSrpItemImages;

  /**
   * Binding of an included sub-layout, built by passing the child view found under the include's
   * id to that class's own bind.
   */
  @NonNull
  public final YmncItemSrpMaskTxtBinding ymncSrpItemMaskText;

  @NonNull
  public final TextView ymncSrpItemPrice1;

  @NonNull
  public final TextView ymncSrpItemPromoTitle;

  /**
   * Included sub-layout wrapped in its own binding, built the same way as the mask text.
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
   * Also an included sub-layout with its own binding, resolved last in bind.
   */
  @NonNull
  public final YmncSrpItemPriceCompareTagCampaignBinding ymncSrpItemTopImgTag;

  /**
   * Private, so bind is the only way in, and a successful bind leaves no field null.
   */
  private YmncItemPriceCompareProductGridInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull ConstraintLayout ymncSrpItemContainer, @NonNull MNCUriImageView ymncSrpItemImages,
      @NonNull YmncItemSrpMaskTxtBinding ymncSrpItemMaskText, @NonNull TextView ymncSrpItemPrice1,
      @NonNull TextView ymncSrpItemPromoTitle,
      @NonNull YmncSrpItemPriceCompareProductCountBinding ymncSrpItemSimilarProductCount,
      @NonNull TextView ymncSrpItemSubtitle, @NonNull FlexboxLayout ymncSrpItemTags,
      @NonNull TextView ymncSrpItemTitle, @NonNull MNCUriImageView ymncSrpItemTopImgPromo,
      @NonNull YmncSrpItemPriceCompareTagCampaignBinding ymncSrpItemTopImgTag) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpItemImages = ymncSrpItemImages;
    this.ymncSrpItemMaskText = ymncSrpItemMaskText;
    this.ymncSrpItemPrice1 = ymncSrpItemPrice1;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemPriceCompareProductGridInnerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater creates no parent layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemPriceCompareProductGridInnerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent while
    // the attach happens separately below; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.ymnc_item_price_compare_product_grid_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child still throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static YmncItemPriceCompareProductGridInnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path; at every break, id
    // holds the id of the lookup that just failed.
    missingId: {
      id = R.id.guideline_margin_left;
      Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

      // findChildViewById searches the root's children, and the container is the root itself, so
      // it is cast instead. A root that is not a ConstraintLayout throws ClassCastException here,
      // before the later lookups run.
      ConstraintLayout ymncSrpItemContainer = (ConstraintLayout) rootView;

      id = R.id.ymnc_srp_item_images;
      MNCUriImageView ymncSrpItemImages = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemImages == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_mask_text;
      View ymncSrpItemMaskText = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMaskText == null) {
        break missingId;
      }
      // If the included layout lacks one of its own views, that class's bind throws its own
      // exception, which leaves this method directly and bypasses the message built below.
      YmncItemSrpMaskTxtBinding binding_ymncSrpItemMaskText = YmncItemSrpMaskTxtBinding.bind(ymncSrpItemMaskText);

      id = R.id.ymnc_srp_item_price1;
      TextView ymncSrpItemPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPrice1 == null) {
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

      return new YmncItemPriceCompareProductGridInnerBinding((ConstraintLayout) rootView,
          guidelineMarginLeft, guidelineMarginRight, ymncSrpItemContainer, ymncSrpItemImages,
          binding_ymncSrpItemMaskText, ymncSrpItemPrice1, ymncSrpItemPromoTitle,
          binding_ymncSrpItemSimilarProductCount, ymncSrpItemSubtitle, ymncSrpItemTags,
          ymncSrpItemTitle, ymncSrpItemTopImgPromo, binding_ymncSrpItemTopImgTag);
    }
    // Only the first missing id in lookup order is reported. For example, if both
    // ymnc_srp_item_price1 and ymnc_srp_item_title are absent, the message names price1 because it
    // is looked up earlier. getResourceName returns the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
