/*
 * Binds the children of the ymnc_item_srp_list_common layout into one object, so callers reach
 * each child through a typed final field instead of repeating id lookups. The inflate overloads
 * turn the layout resource into a view tree and pass its root to bind. bind looks up each required
 * child id in a fixed order and then either builds the instance through the private constructor or
 * throws, naming the first id it could not find. The root must be a CardView, and one child is
 * wrapped in its own nested binding class rather than stored as a view. Many children are bound as
 * ViewStubs that are still uninflated, and callers expand them later.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout;

/**
 * Holds one reference per required child, each final and non-null once built. It keeps no other
 * state and does no work after bind returns, so an instance stays tied to the single view tree it
 * was built from, and a different tree needs its own bind call.
 */
public final class YmncItemSrpListCommonBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot. bind casts the view it is given
   * to CardView, so a layout whose root has another class cannot produce an instance.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Guideline and Barrier children are ConstraintLayout helpers that other views constrain
   * against. They are bound like any other view, so a missing helper makes bind fail just as a
   * missing text view does.
   */
  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * Each ViewStub field refers to the stub itself. On the platform, inflating a stub replaces it
   * in its parent with the inflated layout, so afterwards this reference no longer sits in the
   * tree and a second inflate call on it throws. Callers should keep the view that inflate
   * returns.
   */
  @NonNull
  public final ViewStub ymncSrpItemAddToCartHintStub;

  @NonNull
  public final ViewStub ymncSrpItemAddToCartStub;

  @NonNull
  public final ViewStub ymncSrpItemBidCountStub;

  /**
   * A Barrier takes its position from the views it references in the layout, so it moves as those
   * views change size. Nothing in this class sets or reads its references.
   */
  @NonNull
  public final Barrier ymncSrpItemBidInfoBarrier;

  @NonNull
  public final ViewStub ymncSrpItemBidInfoBgStub;

  @NonNull
  public final ViewStub ymncSrpItemBidTxtStub;

  @NonNull
  public final Barrier ymncSrpItemBottomAnchorBarrier;

  /**
   * Declared as ProductConstraintLayout, so the layout must give this id to that class or a
   * subclass. The lookup result is not type-checked until it is assigned in bind.
   */
  @NonNull
  public final ProductConstraintLayout ymncSrpItemContainer;

  @NonNull
  public final ViewStub ymncSrpItemCrossPropertySourceStub;

  @NonNull
  public final FrameLayout ymncSrpItemCustomButtonContainer;

  @NonNull
  public final Tag ymncSrpItemDiscountTag;

  @NonNull
  public final MNCUriImageView ymncSrpItemImages;

  @NonNull
  public final MaterialCardView ymncSrpItemImagesContainer;

  @NonNull
  public final ViewStub ymncSrpItemInfoTxtStub;

  @NonNull
  public final ViewStub ymncSrpItemLikeCountStub;

  @NonNull
  public final ViewStub ymncSrpItemLikeStub;

  @NonNull
  public final ViewStub ymncSrpItemLocationStub;

  /**
   * Holds a nested binding, not a view. bind builds it from the child with id
   * ymnc_srp_item_mask_text, so that child's own views are reached through this object's fields
   * and its getRoot.
   */
  @NonNull
  public final YmncItemSrpMaskTxtBinding ymncSrpItemMaskText;

  @NonNull
  public final ViewStub ymncSrpItemMoreButtonStub;

  /**
   * The six Placeholder fields are ConstraintLayout slots. A caller can move another child into
   * one of them with setContentId, and this class only exposes the slots.
   */
  @NonNull
  public final Placeholder ymncSrpItemPlaceholderBottomCenterAction;

  @NonNull
  public final Placeholder ymncSrpItemPlaceholderBottomCenterInfo;

  @NonNull
  public final Placeholder ymncSrpItemPlaceholderBottomLeftInfo;

  @NonNull
  public final Placeholder ymncSrpItemPlaceholderBottomRightAction;

  @NonNull
  public final Placeholder ymncSrpItemPlaceholderBottomRightInfo;

  @NonNull
  public final Placeholder ymncSrpItemPlaceholderCenterRightInfo;

  @NonNull
  public final ViewStub ymncSrpItemPlaybuttonStub;

  @NonNull
  public final TextView ymncSrpItemPrice1;

  @NonNull
  public final TextView ymncSrpItemPrice2;

  @NonNull
  public final TextView ymncSrpItemPriceHint;

  @NonNull
  public final ViewStub ymncSrpItemPriorityStub;

  @NonNull
  public final ViewStub ymncSrpItemProductSourceStub;

  @NonNull
  public final ViewStub ymncSrpItemPromoStub;

  @NonNull
  public final ViewStub ymncSrpItemRatingCountStub;

  @NonNull
  public final ViewStub ymncSrpItemRatingStarsStub;

  @NonNull
  public final ViewStub ymncSrpItemRatingsAndSalesStub;

  @NonNull
  public final ImageView ymncSrpItemRestrictedMask;

  @NonNull
  public final ViewStub ymncSrpItemSimilarStub;

  @NonNull
  public final ViewStub ymncSrpItemSourceButtonStub;

  @NonNull
  public final ViewStub ymncSrpItemStoreBadgeStub;

  @NonNull
  public final ViewStub ymncSrpItemStoreRatingStub;

  @NonNull
  public final TextView ymncSrpItemSubtitle;

  @NonNull
  public final FlexboxLayout ymncSrpItemTags;

  @NonNull
  public final ViewStub ymncSrpItemTimeLeftStub;

  @NonNull
  public final TextView ymncSrpItemTitle;

  @NonNull
  public final ViewStub ymncSrpItemTopImgPromoStub;

  @NonNull
  public final ViewStub ymncSrpItemTopImgTagStub;

  private YmncItemSrpListCommonBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull ViewStub ymncSrpItemAddToCartHintStub, @NonNull ViewStub ymncSrpItemAddToCartStub,
      @NonNull ViewStub ymncSrpItemBidCountStub, @NonNull Barrier ymncSrpItemBidInfoBarrier,
      @NonNull ViewStub ymncSrpItemBidInfoBgStub, @NonNull ViewStub ymncSrpItemBidTxtStub,
      @NonNull Barrier ymncSrpItemBottomAnchorBarrier,
      @NonNull ProductConstraintLayout ymncSrpItemContainer,
      @NonNull ViewStub ymncSrpItemCrossPropertySourceStub,
      @NonNull FrameLayout ymncSrpItemCustomButtonContainer, @NonNull Tag ymncSrpItemDiscountTag,
      @NonNull MNCUriImageView ymncSrpItemImages,
      @NonNull MaterialCardView ymncSrpItemImagesContainer,
      @NonNull ViewStub ymncSrpItemInfoTxtStub, @NonNull ViewStub ymncSrpItemLikeCountStub,
      @NonNull ViewStub ymncSrpItemLikeStub, @NonNull ViewStub ymncSrpItemLocationStub,
      @NonNull YmncItemSrpMaskTxtBinding ymncSrpItemMaskText,
      @NonNull ViewStub ymncSrpItemMoreButtonStub,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomCenterAction,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomCenterInfo,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomLeftInfo,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomRightAction,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomRightInfo,
      @NonNull Placeholder ymncSrpItemPlaceholderCenterRightInfo,
      @NonNull ViewStub ymncSrpItemPlaybuttonStub, @NonNull TextView ymncSrpItemPrice1,
      @NonNull TextView ymncSrpItemPrice2, @NonNull TextView ymncSrpItemPriceHint,
      @NonNull ViewStub ymncSrpItemPriorityStub, @NonNull ViewStub ymncSrpItemProductSourceStub,
      @NonNull ViewStub ymncSrpItemPromoStub, @NonNull ViewStub ymncSrpItemRatingCountStub,
      @NonNull ViewStub ymncSrpItemRatingStarsStub, @NonNull ViewStub ymncSrpItemRatingsAndSalesStub,
      @NonNull ImageView ymncSrpItemRestrictedMask, @NonNull ViewStub ymncSrpItemSimilarStub,
      @NonNull ViewStub ymncSrpItemSourceButtonStub, @NonNull ViewStub ymncSrpItemStoreBadgeStub,
      @NonNull ViewStub ymncSrpItemStoreRatingStub, @NonNull TextView ymncSrpItemSubtitle,
      @NonNull FlexboxLayout ymncSrpItemTags, @NonNull ViewStub ymncSrpItemTimeLeftStub,
      @NonNull TextView ymncSrpItemTitle, @NonNull ViewStub ymncSrpItemTopImgPromoStub,
      @NonNull ViewStub ymncSrpItemTopImgTagStub) {
    // The assignments match the parameter order one to one. Adding a child means adding a field, a
    // parameter here, a lookup in bind, and an argument in the same position in the call at the
    // end of bind. Many parameters share a type, so two swapped arguments would still compile.
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpItemAddToCartHintStub = ymncSrpItemAddToCartHintStub;
    this.ymncSrpItemAddToCartStub = ymncSrpItemAddToCartStub;
    this.ymncSrpItemBidCountStub = ymncSrpItemBidCountStub;
    this.ymncSrpItemBidInfoBarrier = ymncSrpItemBidInfoBarrier;
    this.ymncSrpItemBidInfoBgStub = ymncSrpItemBidInfoBgStub;
    this.ymncSrpItemBidTxtStub = ymncSrpItemBidTxtStub;
    this.ymncSrpItemBottomAnchorBarrier = ymncSrpItemBottomAnchorBarrier;
    this.ymncSrpItemContainer = ymncSrpItemContainer;
    this.ymncSrpItemCrossPropertySourceStub = ymncSrpItemCrossPropertySourceStub;
    this.ymncSrpItemCustomButtonContainer = ymncSrpItemCustomButtonContainer;
    this.ymncSrpItemDiscountTag = ymncSrpItemDiscountTag;
    this.ymncSrpItemImages = ymncSrpItemImages;
    this.ymncSrpItemImagesContainer = ymncSrpItemImagesContainer;
    this.ymncSrpItemInfoTxtStub = ymncSrpItemInfoTxtStub;
    this.ymncSrpItemLikeCountStub = ymncSrpItemLikeCountStub;
    this.ymncSrpItemLikeStub = ymncSrpItemLikeStub;
    this.ymncSrpItemLocationStub = ymncSrpItemLocationStub;
    this.ymncSrpItemMaskText = ymncSrpItemMaskText;
    this.ymncSrpItemMoreButtonStub = ymncSrpItemMoreButtonStub;
    this.ymncSrpItemPlaceholderBottomCenterAction = ymncSrpItemPlaceholderBottomCenterAction;
    this.ymncSrpItemPlaceholderBottomCenterInfo = ymncSrpItemPlaceholderBottomCenterInfo;
    this.ymncSrpItemPlaceholderBottomLeftInfo = ymncSrpItemPlaceholderBottomLeftInfo;
    this.ymncSrpItemPlaceholderBottomRightAction = ymncSrpItemPlaceholderBottomRightAction;
    this.ymncSrpItemPlaceholderBottomRightInfo = ymncSrpItemPlaceholderBottomRightInfo;
    this.ymncSrpItemPlaceholderCenterRightInfo = ymncSrpItemPlaceholderCenterRightInfo;
    this.ymncSrpItemPlaybuttonStub = ymncSrpItemPlaybuttonStub;
    this.ymncSrpItemPrice1 = ymncSrpItemPrice1;
    this.ymncSrpItemPrice2 = ymncSrpItemPrice2;
    this.ymncSrpItemPriceHint = ymncSrpItemPriceHint;
    this.ymncSrpItemPriorityStub = ymncSrpItemPriorityStub;
    this.ymncSrpItemProductSourceStub = ymncSrpItemProductSourceStub;
    this.ymncSrpItemPromoStub = ymncSrpItemPromoStub;
    this.ymncSrpItemRatingCountStub = ymncSrpItemRatingCountStub;
    this.ymncSrpItemRatingStarsStub = ymncSrpItemRatingStarsStub;
    this.ymncSrpItemRatingsAndSalesStub = ymncSrpItemRatingsAndSalesStub;
    this.ymncSrpItemRestrictedMask = ymncSrpItemRestrictedMask;
    this.ymncSrpItemSimilarStub = ymncSrpItemSimilarStub;
    this.ymncSrpItemSourceButtonStub = ymncSrpItemSourceButtonStub;
    this.ymncSrpItemStoreBadgeStub = ymncSrpItemStoreBadgeStub;
    this.ymncSrpItemStoreRatingStub = ymncSrpItemStoreRatingStub;
    this.ymncSrpItemSubtitle = ymncSrpItemSubtitle;
    this.ymncSrpItemTags = ymncSrpItemTags;
    this.ymncSrpItemTimeLeftStub = ymncSrpItemTimeLeftStub;
    this.ymncSrpItemTitle = ymncSrpItemTitle;
    this.ymncSrpItemTopImgPromoStub = ymncSrpItemTopImgPromoStub;
    this.ymncSrpItemTopImgTagStub = ymncSrpItemTopImgTagStub;
  }

  /**
   * Narrows the return type declared by ViewBinding to CardView, so callers can use card methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching. With no parent, the
   * inflater cannot turn the root's layout attributes into LayoutParams, so code that later adds
   * this root to a container must supply the params itself.
   */
  @NonNull
  public static YmncItemSrpListCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpListCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag, so the root gets LayoutParams suited to parent but
    // is not yet added to it. Any attaching happens just below through addView, which means
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_list_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached. If a required child is missing,
    // the exception comes after addView has already placed the root in parent.
    return bind(root);
  }

  /**
   * Also works on a tree that is already inflated, such as a view built elsewhere from the same
   * layout. Each lookup searches below rootView by id and yields null when nothing matches. The
   * method returns only when every required id is found, and otherwise it throws.
   */
  @NonNull
  public static YmncItemSrpListCommonBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block to the error below, with its id in "id".
    int id;
    // The labeled block gives every failed check one shared exit through break, which leaves a
    // single throw site and no nested ifs. Only a full pass reaches the return inside the block.
    missingId: {
      // Lookups run in alphabetical id order and stop at the first null. For example, if both the
      // title and the subtitle were absent, the error would name ymnc_srp_item_subtitle, because
      // its lookup comes before the title's.
      id = R.id.guideline_margin_left;
      // findChildViewById has a generic return type that the assignment casts without checking. A
      // view with the right id but the wrong class therefore fails with ClassCastException here,
      // not with the missing-view message below.
      Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

      // The stub must still be in the tree. Once a stub has been inflated it has been removed from
      // its parent, so calling bind again on that same tree cannot find it as a ViewStub and
      // fails.
      id = R.id.ymnc_srp_item_add_to_cart_hint_stub;
      ViewStub ymncSrpItemAddToCartHintStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemAddToCartHintStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_add_to_cart_stub;
      ViewStub ymncSrpItemAddToCartStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemAddToCartStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_bid_count_stub;
      ViewStub ymncSrpItemBidCountStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemBidCountStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_bid_info_barrier;
      Barrier ymncSrpItemBidInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemBidInfoBarrier == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_bid_info_bg_stub;
      ViewStub ymncSrpItemBidInfoBgStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemBidInfoBgStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_bid_txt_stub;
      ViewStub ymncSrpItemBidTxtStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemBidTxtStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_bottom_anchor_barrier;
      Barrier ymncSrpItemBottomAnchorBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemBottomAnchorBarrier == null) {
        break missingId;
      }

      // The container's declared class has to match the layout. Otherwise the unchecked cast on
      // this assignment fails before the null check is reached.
      id = R.id.ymnc_srp_item_container;
      ProductConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_cross_property_source_stub;
      ViewStub ymncSrpItemCrossPropertySourceStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemCrossPropertySourceStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_custom_button_container;
      FrameLayout ymncSrpItemCustomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemCustomButtonContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_discount_tag;
      Tag ymncSrpItemDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemDiscountTag == null) {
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

      id = R.id.ymnc_srp_item_info_txt_stub;
      ViewStub ymncSrpItemInfoTxtStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemInfoTxtStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_like_count_stub;
      ViewStub ymncSrpItemLikeCountStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemLikeCountStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_like_stub;
      ViewStub ymncSrpItemLikeStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemLikeStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_location_stub;
      ViewStub ymncSrpItemLocationStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemLocationStub == null) {
        break missingId;
      }

      // Looked up as a plain View because only the nested binding needs its concrete structure.
      // The field stores that binding, not this view.
      id = R.id.ymnc_srp_item_mask_text;
      View ymncSrpItemMaskText = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMaskText == null) {
        break missingId;
      }
      // Runs right after the null check, so the nested bind only ever sees a view that exists. If
      // it throws, this method exits before any of the remaining lookups run.
      YmncItemSrpMaskTxtBinding binding_ymncSrpItemMaskText = YmncItemSrpMaskTxtBinding.bind(ymncSrpItemMaskText);

      id = R.id.ymnc_srp_item_more_button_stub;
      ViewStub ymncSrpItemMoreButtonStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMoreButtonStub == null) {
        break missingId;
      }

      // The placeholders are bound whether or not they hold content. What each one shows depends
      // on what a caller later passes to its setContentId, not on this lookup.
      id = R.id.ymnc_srp_item_placeholder_bottom_center_action;
      Placeholder ymncSrpItemPlaceholderBottomCenterAction = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaceholderBottomCenterAction == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_placeholder_bottom_center_info;
      Placeholder ymncSrpItemPlaceholderBottomCenterInfo = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaceholderBottomCenterInfo == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_placeholder_bottom_left_info;
      Placeholder ymncSrpItemPlaceholderBottomLeftInfo = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaceholderBottomLeftInfo == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_placeholder_bottom_right_action;
      Placeholder ymncSrpItemPlaceholderBottomRightAction = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaceholderBottomRightAction == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_placeholder_bottom_right_info;
      Placeholder ymncSrpItemPlaceholderBottomRightInfo = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaceholderBottomRightInfo == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_placeholder_center_right_info;
      Placeholder ymncSrpItemPlaceholderCenterRightInfo = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaceholderCenterRightInfo == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_playbutton_stub;
      ViewStub ymncSrpItemPlaybuttonStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPlaybuttonStub == null) {
        break missingId;
      }

      // The price, title and subtitle TextViews are bound directly, not through stubs, so they are
      // present in every tree that binds successfully. Callers can set their text without
      // inflating anything first.
      id = R.id.ymnc_srp_item_price1;
      TextView ymncSrpItemPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPrice1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_price2;
      TextView ymncSrpItemPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPrice2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_price_hint;
      TextView ymncSrpItemPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPriceHint == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_priority_stub;
      ViewStub ymncSrpItemPriorityStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPriorityStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_product_source_stub;
      ViewStub ymncSrpItemProductSourceStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemProductSourceStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_promo_stub;
      ViewStub ymncSrpItemPromoStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemPromoStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_rating_count_stub;
      ViewStub ymncSrpItemRatingCountStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemRatingCountStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_rating_stars_stub;
      ViewStub ymncSrpItemRatingStarsStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemRatingStarsStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_ratings_and_sales_stub;
      ViewStub ymncSrpItemRatingsAndSalesStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemRatingsAndSalesStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_restricted_mask;
      ImageView ymncSrpItemRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemRestrictedMask == null) {
        break missingId;
      }

      // Stub lookups after this point follow the same rule as earlier ones. An id that is missing
      // or already inflated stops the pass, and later ids are never checked.
      id = R.id.ymnc_srp_item_similar_stub;
      ViewStub ymncSrpItemSimilarStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemSimilarStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_source_button_stub;
      ViewStub ymncSrpItemSourceButtonStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemSourceButtonStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_store_badge_stub;
      ViewStub ymncSrpItemStoreBadgeStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemStoreBadgeStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_store_rating_stub;
      ViewStub ymncSrpItemStoreRatingStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemStoreRatingStub == null) {
        break missingId;
      }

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

      id = R.id.ymnc_srp_item_time_left_stub;
      ViewStub ymncSrpItemTimeLeftStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTimeLeftStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_title;
      TextView ymncSrpItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_top_img_promo_stub;
      ViewStub ymncSrpItemTopImgPromoStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTopImgPromoStub == null) {
        break missingId;
      }

      // This is the last lookup. A non-null result here means every required child has been found
      // and the constructor call below will run.
      id = R.id.ymnc_srp_item_top_img_tag_stub;
      ViewStub ymncSrpItemTopImgTagStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTopImgTagStub == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of another class that
      // contains every id fails here with ClassCastException rather than with the missing-view
      // message. The arguments must follow the constructor's parameter order exactly.
      return new YmncItemSrpListCommonBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncSrpItemAddToCartHintStub, ymncSrpItemAddToCartStub,
          ymncSrpItemBidCountStub, ymncSrpItemBidInfoBarrier, ymncSrpItemBidInfoBgStub,
          ymncSrpItemBidTxtStub, ymncSrpItemBottomAnchorBarrier, ymncSrpItemContainer,
          ymncSrpItemCrossPropertySourceStub, ymncSrpItemCustomButtonContainer,
          ymncSrpItemDiscountTag, ymncSrpItemImages, ymncSrpItemImagesContainer,
          ymncSrpItemInfoTxtStub, ymncSrpItemLikeCountStub, ymncSrpItemLikeStub,
          ymncSrpItemLocationStub, binding_ymncSrpItemMaskText, ymncSrpItemMoreButtonStub,
          ymncSrpItemPlaceholderBottomCenterAction, ymncSrpItemPlaceholderBottomCenterInfo,
          ymncSrpItemPlaceholderBottomLeftInfo, ymncSrpItemPlaceholderBottomRightAction,
          ymncSrpItemPlaceholderBottomRightInfo, ymncSrpItemPlaceholderCenterRightInfo,
          ymncSrpItemPlaybuttonStub, ymncSrpItemPrice1, ymncSrpItemPrice2, ymncSrpItemPriceHint,
          ymncSrpItemPriorityStub, ymncSrpItemProductSourceStub, ymncSrpItemPromoStub,
          ymncSrpItemRatingCountStub, ymncSrpItemRatingStarsStub, ymncSrpItemRatingsAndSalesStub,
          ymncSrpItemRestrictedMask, ymncSrpItemSimilarStub, ymncSrpItemSourceButtonStub,
          ymncSrpItemStoreBadgeStub, ymncSrpItemStoreRatingStub, ymncSrpItemSubtitle,
          ymncSrpItemTags, ymncSrpItemTimeLeftStub, ymncSrpItemTitle, ymncSrpItemTopImgPromoStub,
          ymncSrpItemTopImgTagStub);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName turns it into the package:type/entry form; for the title id, for example,
    // the name ends in id/ymnc_srp_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as NullPointerException, so only callers that catch that type or a
    // supertype of it will see it. The message is the fixed prefix followed by the resource name
    // built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
