/*
 * Gives typed access to the views of the R.layout.ymnc_item_srp_grid_inner_common layout, whose
 * root is a ProductConstraintLayout. Callers either pass an existing hierarchy to bind or call one
 * of the inflate overloads, which inflate the layout and then hand the root to bind. bind looks up
 * each required child by id in a fixed order and stops with a NullPointerException naming the
 * first id it cannot find. When every view is found, bind passes them all to the private
 * constructor. The resulting object holds only final references, so later changes to the tree,
 * such as inflating a stub, do not show up in its fields.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.libs.mango.Tag;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCRecyclerViewIndicator;
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout;

/**
 * Instances can only come from bind, since the constructor is private, and each one mirrors
 * exactly one inflated copy of the layout; two bindings over two roots share no views.
 */
public final class YmncItemSrpGridInnerCommonBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value getRoot returns; bind sets it by casting the view it
   * was given, so it is the same object as ymncSrpItemContainer.
   */
  @NonNull
  private final ProductConstraintLayout rootView;

  /**
   * Guideline fields are ConstraintLayout reference lines that other children are constrained
   * against; the binding only stores them and never moves them.
   */
  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * Each ViewStub field refers to the stub itself, not to what it inflates: once
   * ViewStub.inflate() runs, the stub is removed from the hierarchy and this reference stays
   * detached, so the View returned by inflate() is the one to keep.
   */
  @NonNull
  public final ViewStub ymncSrpItemAddToCartHintStub;

  @NonNull
  public final ViewStub ymncSrpItemAddToCartStub;

  @NonNull
  public final ViewStub ymncSrpItemBidCountStub;

  /**
   * ConstraintLayout positions a Barrier from the edges of the views it references, not from its
   * own size; the binding holds it like any other child.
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
   * Not a separate child: bind fills it with the root view cast to ProductConstraintLayout, so it
   * and getRoot() return the same instance and changes made through either affect both.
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
  public final MNCRecyclerViewIndicator ymncSrpItemImageIndicator;

  @NonNull
  public final RecyclerView ymncSrpItemImages;

  @NonNull
  public final ViewStub ymncSrpItemInfoTxtStub;

  @NonNull
  public final ViewStub ymncSrpItemLikeCountStub;

  @NonNull
  public final ViewStub ymncSrpItemLikeStub;

  @NonNull
  public final ViewStub ymncSrpItemLocationStub;

  /**
   * Holds a nested binding, not a View: bind finds the included view by id and wraps it with
   * YmncItemSrpMaskTxtBinding.bind, so the mask text's own views are read through that binding.
   */
  @NonNull
  public final YmncItemSrpMaskTxtBinding ymncSrpItemMaskText;

  @NonNull
  public final ViewStub ymncSrpItemMoreButtonStub;

  /**
   * Placeholder slots; a ConstraintLayout Placeholder shows whichever view its content id points
   * to at its own position, so the same view can be moved between these slots at runtime.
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
   * The price views are plain TextViews found directly, unlike the stubbed elements, so they exist
   * in every bound item and can be written without inflating anything first.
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
   * FlexboxLayout wraps its children onto new lines as needed; the two Space fields below are
   * separate siblings found by their own ids, not children that this binding adds.
   */
  @NonNull
  public final FlexboxLayout ymncSrpItemTags;

  @NonNull
  public final Space ymncSrpItemTagsBottomSpace;

  @NonNull
  public final Space ymncSrpItemTagsTopSpace;

  @NonNull
  public final ViewStub ymncSrpItemTimeLeftStub;

  @NonNull
  public final TextView ymncSrpItemTitle;

  @NonNull
  public final ViewStub ymncSrpItemTopImgPromoStub;

  @NonNull
  public final ViewStub ymncSrpItemTopImgTagStub;

  /**
   * Only stores what bind found and does no lookups or checks of its own. Its parameter order must
   * match the argument order in bind exactly, because many parameters share the type ViewStub or
   * Placeholder and a swapped pair would still compile.
   */
  private YmncItemSrpGridInnerCommonBinding(@NonNull ProductConstraintLayout rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull ViewStub ymncSrpItemAddToCartHintStub, @NonNull ViewStub ymncSrpItemAddToCartStub,
      @NonNull ViewStub ymncSrpItemBidCountStub, @NonNull Barrier ymncSrpItemBidInfoBarrier,
      @NonNull ViewStub ymncSrpItemBidInfoBgStub, @NonNull ViewStub ymncSrpItemBidTxtStub,
      @NonNull Barrier ymncSrpItemBottomAnchorBarrier,
      @NonNull ProductConstraintLayout ymncSrpItemContainer,
      @NonNull ViewStub ymncSrpItemCrossPropertySourceStub,
      @NonNull FrameLayout ymncSrpItemCustomButtonContainer, @NonNull Tag ymncSrpItemDiscountTag,
      @NonNull MNCRecyclerViewIndicator ymncSrpItemImageIndicator,
      @NonNull RecyclerView ymncSrpItemImages, @NonNull ViewStub ymncSrpItemInfoTxtStub,
      @NonNull ViewStub ymncSrpItemLikeCountStub, @NonNull ViewStub ymncSrpItemLikeStub,
      @NonNull ViewStub ymncSrpItemLocationStub, @NonNull YmncItemSrpMaskTxtBinding ymncSrpItemMaskText,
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
      @NonNull FlexboxLayout ymncSrpItemTags, @NonNull Space ymncSrpItemTagsBottomSpace,
      @NonNull Space ymncSrpItemTagsTopSpace, @NonNull ViewStub ymncSrpItemTimeLeftStub,
      @NonNull TextView ymncSrpItemTitle, @NonNull ViewStub ymncSrpItemTopImgPromoStub,
      @NonNull ViewStub ymncSrpItemTopImgTagStub) {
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
    this.ymncSrpItemImageIndicator = ymncSrpItemImageIndicator;
    this.ymncSrpItemImages = ymncSrpItemImages;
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
    this.ymncSrpItemTagsBottomSpace = ymncSrpItemTagsBottomSpace;
    this.ymncSrpItemTagsTopSpace = ymncSrpItemTagsTopSpace;
    this.ymncSrpItemTimeLeftStub = ymncSrpItemTimeLeftStub;
    this.ymncSrpItemTitle = ymncSrpItemTitle;
    this.ymncSrpItemTopImgPromoStub = ymncSrpItemTopImgPromoStub;
    this.ymncSrpItemTopImgTagStub = ymncSrpItemTopImgTagStub;
  }

  /**
   * Satisfies ViewBinding while returning the narrower ProductConstraintLayout type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ProductConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes produce no layout params until the
   * view is later added to a parent.
   */
  @NonNull
  public static YmncItemSrpGridInnerCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, then attaches by hand if asked, so bind runs on the layout
   * root in both cases. When attachToParent is true, parent must be non-null, or parent.addView
   * throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static YmncItemSrpGridInnerCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // for the parent's type while leaving the root detached; the returned view is the layout root
    // itself, not the parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_grid_inner_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if a required id is absent; in that case, with attachToParent true, the
    // inflated view has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves every required child under rootView and builds the binding. rootView must be the
   * layout's ProductConstraintLayout root, since it is cast twice below and any other type throws
   * ClassCastException. ViewBindings.findChildViewById returns a generic result that is cast to
   * the declared local type on assignment, so a view with the right id but a different class also
   * fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static YmncItemSrpGridInnerCommonBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block funnels every missing-view case into one exit: the success path returns
    // inside it, so code after the block runs only through a break. Lookups run top to bottom and
    // stop at the first null. For example, if both the add-to-cart hint stub and the title were
    // missing, only the hint stub's name would appear in the message.
    missingId: {
      // id is assigned before each lookup, so at any break it still holds the id of the view that
      // was just found missing.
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

      // Stubs are found like any other view; a stub that was already inflated is no longer in the
      // tree, so binding the same root again after inflating a stub can fail at that stub's
      // lookup.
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

      // The container is not looked up; it is rootView itself, so it needs no null check and id is
      // left unchanged. The cast happens before the remaining lookups, so a wrong root type fails
      // here even when every earlier child was found.
      ProductConstraintLayout ymncSrpItemContainer = (ProductConstraintLayout) rootView;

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

      id = R.id.ymnc_srp_item_image_indicator;
      MNCRecyclerViewIndicator ymncSrpItemImageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemImageIndicator == null) {
        break missingId;
      }

      // The binding sets no adapter on this RecyclerView; it only hands back the reference.
      id = R.id.ymnc_srp_item_images;
      RecyclerView ymncSrpItemImages = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemImages == null) {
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

      // Typed as plain View because it is the root of an included layout; its own children are
      // resolved by the nested bind call, not here.
      id = R.id.ymnc_srp_item_mask_text;
      View ymncSrpItemMaskText = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMaskText == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a non-null view;
      // nothing here catches an exception it throws, so such a failure leaves this method directly
      // instead of reaching the missing-view message below.
      YmncItemSrpMaskTxtBinding binding_ymncSrpItemMaskText = YmncItemSrpMaskTxtBinding.bind(ymncSrpItemMaskText);

      id = R.id.ymnc_srp_item_more_button_stub;
      ViewStub ymncSrpItemMoreButtonStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemMoreButtonStub == null) {
        break missingId;
      }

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

      id = R.id.ymnc_srp_item_tags_bottom_space;
      Space ymncSrpItemTagsBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTagsBottomSpace == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_tags_top_space;
      Space ymncSrpItemTagsTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTagsTopSpace == null) {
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

      // Last lookup; reaching the return below means every required view was present with a
      // compatible type.
      id = R.id.ymnc_srp_item_top_img_tag_stub;
      ViewStub ymncSrpItemTopImgTagStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTopImgTagStub == null) {
        break missingId;
      }

      // rootView is cast again here rather than reusing ymncSrpItemContainer, and both casts yield
      // the same object. The mask-text slot receives binding_ymncSrpItemMaskText, the nested
      // binding, not the raw view found for it.
      return new YmncItemSrpGridInnerCommonBinding((ProductConstraintLayout) rootView,
          guidelineMarginLeft, guidelineMarginRight, ymncSrpItemAddToCartHintStub,
          ymncSrpItemAddToCartStub, ymncSrpItemBidCountStub, ymncSrpItemBidInfoBarrier,
          ymncSrpItemBidInfoBgStub, ymncSrpItemBidTxtStub, ymncSrpItemBottomAnchorBarrier,
          ymncSrpItemContainer, ymncSrpItemCrossPropertySourceStub, ymncSrpItemCustomButtonContainer,
          ymncSrpItemDiscountTag, ymncSrpItemImageIndicator, ymncSrpItemImages,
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
          ymncSrpItemTags, ymncSrpItemTagsBottomSpace, ymncSrpItemTagsTopSpace,
          ymncSrpItemTimeLeftStub, ymncSrpItemTitle, ymncSrpItemTopImgPromoStub,
          ymncSrpItemTopImgTagStub);
    }
    // Runs only after a break. getResourceName turns the numeric id back into its name, of the
    // form package:type/entry, so the message identifies the view by name. If the id were unknown
    // to rootView's resources, getResourceName would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block, and a layout mismatch shows
    // up as a crash at bind time instead of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
