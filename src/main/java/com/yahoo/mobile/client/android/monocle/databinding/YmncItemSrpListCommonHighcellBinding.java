/*
 * Binds the views of one inflated list-cell layout to typed final fields, so callers can reach
 * each child without repeated id lookups. Control runs one way: either inflate builds the view
 * tree from the layout resource and may attach it to a parent, or a caller passes an already
 * inflated root straight to bind. In both cases bind looks up every required child by id in a
 * fixed order. Only when all of them are found does it call the private constructor, which just
 * stores them. A missing child ends the process with a NullPointerException that names the first
 * absent id.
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
 * Immutable holder for one cell's view references. The constructor is private, so instances come
 * only from inflate or bind, and every field is set exactly once there. A caller that recycles the
 * root view can keep one instance per root instead of binding again.
 */
public final class YmncItemSrpListCommonHighcellBinding implements ViewBinding {
  /**
   * Root of the cell; bind casts the incoming root to CardView before storing it here, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Left margin guideline, found by id like every other field, so its absence also makes bind
   * fail.
   */
  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * Fields typed ViewStub keep the stub object itself. Once a ViewStub is inflated it replaces
   * itself in its parent, so after inflation this reference no longer points at a view in the
   * tree. The inflated view has to be taken from the stub's inflate result or looked up again.
   */
  @NonNull
  public final ViewStub ymncSrpItemAddToCartHintStub;

  @NonNull
  public final ViewStub ymncSrpItemAddToCartStub;

  @NonNull
  public final ViewStub ymncSrpItemBidCountStub;

  /**
   * Barrier from the constraint layout library, held so its referenced ids or direction can be
   * changed at run time; bind only checks that it exists.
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
   * Container of the project's own ProductConstraintLayout type; bind requires the view under this
   * id to be that class.
   */
  @NonNull
  public final ProductConstraintLayout ymncSrpItemContainer;

  @NonNull
  public final ViewStub ymncSrpItemCrossPropertySourceStub;

  /**
   * Plain FrameLayout slot under the custom button container id, stored as found.
   */
  @NonNull
  public final FrameLayout ymncSrpItemCustomButtonContainer;

  /**
   * Typed as the mango library's Tag class; the lookup's result is assigned straight to this type.
   */
  @NonNull
  public final Tag ymncSrpItemDiscountTag;

  /**
   * Image view of the project's MNCUriImageView type, found under the images id; its card wrapper
   * is stored separately below.
   */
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
   * Unlike the other fields this holds a nested binding rather than a view. bind wraps the view
   * found under the mask text id with YmncItemSrpMaskTxtBinding.bind before passing it in.
   */
  @NonNull
  public final YmncItemSrpMaskTxtBinding ymncSrpItemMaskText;

  @NonNull
  public final ViewStub ymncSrpItemMoreButtonStub;

  /**
   * Six Placeholder fields follow, each a constraint layout slot that other views can be moved
   * into. All of them are required by bind, even if a given cell never fills one.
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

  /**
   * Two separate price text views plus a hint view; each is required and found under its own id.
   */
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

  /**
   * ImageView under the restricted mask id, required like the text views.
   */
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

  /**
   * FlexboxLayout that holds tag views; bind only checks that it is present and leaves its
   * children untouched.
   */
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

  /**
   * Shortcut for the three-argument form with no parent and no attaching. With a null parent the
   * inflater has nothing to resolve the root's layout parameters against, so they are not
   * generated from the layout's root attributes.
   */
  @NonNull
  public static YmncItemSrpListCommonHighcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the cell layout and binds it. parent may be null only when attachToParent is false,
   * because the attach step calls parent.addView directly.
   */
  @NonNull
  public static YmncItemSrpListCommonHighcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to that parent, but attaching
    // is always false here. With attaching on, the inflater would return the parent rather than
    // the cell root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.ymnc_item_srp_list_common_highcell, parent, false);
    // Attaching is done by hand after inflation, so the returned root is still the cell itself.
    // Passing true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen only after any attaching, so a missing child still throws after the root has
    // been added to the parent.
    return bind(root);
  }

  /**
   * Covariant override: ViewBinding declares a View return, and narrowing it to CardView spares
   * callers a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Stores the arguments only and checks nothing; bind has already rejected null for every one.
   * Its parameter order must match the argument list at the end of bind exactly. Swapping two
   * arguments of the same type, such as two ViewStubs, would still compile but wire the fields to
   * the wrong views.
   */
  private YmncItemSrpListCommonHighcellBinding(@NonNull CardView rootView,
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
      @NonNull ViewStub ymncSrpItemRatingStarsStub,
      @NonNull ViewStub ymncSrpItemRatingsAndSalesStub, @NonNull ImageView ymncSrpItemRestrictedMask,
      @NonNull ViewStub ymncSrpItemSimilarStub, @NonNull ViewStub ymncSrpItemSourceButtonStub,
      @NonNull ViewStub ymncSrpItemStoreBadgeStub, @NonNull ViewStub ymncSrpItemStoreRatingStub,
      @NonNull TextView ymncSrpItemSubtitle, @NonNull FlexboxLayout ymncSrpItemTags,
      @NonNull ViewStub ymncSrpItemTimeLeftStub, @NonNull TextView ymncSrpItemTitle,
      @NonNull ViewStub ymncSrpItemTopImgPromoStub, @NonNull ViewStub ymncSrpItemTopImgTagStub) {
    // Plain field-by-field assignment; no view is touched, inflated or modified during
    // construction.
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
    // Receives the nested binding built in bind, not the raw mask text view.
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
   * Builds a binding from an existing root by finding each required child in turn. A labelled
   * block lets any failed lookup jump straight to one shared error path instead of repeating a
   * throw for every field. The method returns normally only from inside that block, and only after
   * every lookup has succeeded.
   */
  @NonNull
  public static YmncItemSrpListCommonHighcellBinding bind(@NonNull View rootView) {
    // Each step rewrites this variable before its lookup, so after a break it holds the id of the
    // view that was not found, and the error message names that view.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the throw below
    // it.
    missingId: {
      id = R.id.guideline_margin_left;
      // ViewBindings.findChildViewById returns the match typed as the local variable, or null when
      // nothing has that id. A view of an unexpected class under the id would fail at this
      // assignment with a cast error, not through the missing-id path.
      Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
      // A null result stops at once. Views later in the order are never looked up, so only the
      // first missing id is reported.
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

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

      // The container is required like any other child; if it is absent, the stubs and
      // placeholders found earlier are discarded along with the rest.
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

      // The image view and its card container are separate lookups; one can be found while the
      // other is missing.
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

      id = R.id.ymnc_srp_item_mask_text;
      // Fetched as a plain View because it is not stored as a view; it is only used to build the
      // nested binding on the next step.
      View ymncSrpItemMaskText = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMaskText == null) {
        break missingId;
      }
      // Wrapped right after its lookup and before the remaining ids are checked. The local name
      // differs from the view variable because both exist in the same block.
      YmncItemSrpMaskTxtBinding binding_ymncSrpItemMaskText = YmncItemSrpMaskTxtBinding.bind(ymncSrpItemMaskText);

      id = R.id.ymnc_srp_item_more_button_stub;
      ViewStub ymncSrpItemMoreButtonStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMoreButtonStub == null) {
        break missingId;
      }

      // The placeholder lookups run in the same order as their fields, so the reported id follows
      // that order. For example, if the bottom left info slot is the only absent view, both bottom
      // center slots pass and the error names bottom left info.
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

      // Text views are found without reading or changing their contents; any text comes from the
      // layout itself.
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

      // Required ImageView; if it is absent, bind fails even though every earlier lookup
      // succeeded.
      id = R.id.ymnc_srp_item_restricted_mask;
      ImageView ymncSrpItemRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemRestrictedMask == null) {
        break missingId;
      }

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

      // Only the tag container is checked; whatever children the layout gives it are not looked
      // at.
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

      // Last required lookup. Passing it is the only way control reaches the constructor call.
      id = R.id.ymnc_srp_item_top_img_tag_stub;
      ViewStub ymncSrpItemTopImgTagStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTopImgTagStub == null) {
        break missingId;
      }

      // The root is cast here, after all child lookups. A root that is not a CardView therefore
      // passes every lookup and then fails with a ClassCastException rather than the missing-view
      // error.
      return new YmncItemSrpListCommonHighcellBinding((CardView) rootView, guidelineMarginLeft,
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
          ymncSrpItemStoreBadgeStub, ymncSrpItemStoreRatingStub, ymncSrpItemSubtitle, ymncSrpItemTags,
          ymncSrpItemTimeLeftStub, ymncSrpItemTitle, ymncSrpItemTopImgPromoStub,
          ymncSrpItemTopImgTagStub);
    }
    // Reached only through a break. Resources.getResourceName gives the full package, type and
    // entry form, so if the price2 lookup failed this yields the package name followed by
    // id/ymnc_srp_item_price2. An id unknown to these resources would make this call itself throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as a NullPointerException, so callers that want to recover from a
    // malformed layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
