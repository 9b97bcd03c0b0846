/*
 * Binds the ymnc_dd_video_grid layout to one typed field per child. The layout has a CardView root
 * and holds title, subtitle and price text, a tag flexbox, ConstraintLayout helpers, view stubs
 * and an included media layout. inflate builds the layout and passes the root to bind, and bind
 * can also be called on a root already inflated from that layout. bind looks up twenty-five
 * children in a fixed order, binds the included media view through
 * YmncIncludeVideoTwoImagesPackBinding, and only then constructs the instance, so every field is
 * non-null. The first absent id aborts binding with a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;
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
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout;

public final class YmncDdVideoGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  @NonNull
  public final ViewStub ymncSrpItemLikeStub;

  @NonNull
  public final ViewStub ymncSrpItemMoreButtonStub;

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
  public final TextView ymncSrpItemPrice1;

  @NonNull
  public final TextView ymncSrpItemPrice2;

  @NonNull
  public final TextView ymncSrpItemPriceHint;

  @NonNull
  public final ViewStub ymncSrpItemProductSourceStub;

  @NonNull
  public final ViewStub ymncSrpItemSimilarStub;

  @NonNull
  public final ViewStub ymncSrpItemStoreRatingStub;

  @NonNull
  public final TextView ymncSrpItemSubtitle;

  @NonNull
  public final Barrier ymncSrpItemSubtitleBottomBarrier;

  @NonNull
  public final FlexboxLayout ymncSrpItemTags;

  @NonNull
  public final Space ymncSrpItemTagsBottomSpace;

  @NonNull
  public final Space ymncSrpItemTagsTopSpace;

  @NonNull
  public final TextView ymncSrpItemTitle;

  @NonNull
  public final Space ymncVideoBottomSpace;

  @NonNull
  public final ProductConstraintLayout ymncVideoDdContainer;

  @NonNull
  public final YmncIncludeVideoTwoImagesPackBinding ymncVideoDdMedia;

  /**
   * Private, so instances come only from bind after all twenty-five children have been found; it
   * just stores the references it is given.
   */
  private YmncDdVideoGridBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull ViewStub ymncSrpItemLikeStub, @NonNull ViewStub ymncSrpItemMoreButtonStub,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomCenterAction,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomCenterInfo,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomLeftInfo,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomRightAction,
      @NonNull Placeholder ymncSrpItemPlaceholderBottomRightInfo,
      @NonNull Placeholder ymncSrpItemPlaceholderCenterRightInfo, @NonNull TextView ymncSrpItemPrice1,
      @NonNull TextView ymncSrpItemPrice2, @NonNull TextView ymncSrpItemPriceHint,
      @NonNull ViewStub ymncSrpItemProductSourceStub, @NonNull ViewStub ymncSrpItemSimilarStub,
      @NonNull ViewStub ymncSrpItemStoreRatingStub, @NonNull TextView ymncSrpItemSubtitle,
      @NonNull Barrier ymncSrpItemSubtitleBottomBarrier, @NonNull FlexboxLayout ymncSrpItemTags,
      @NonNull Space ymncSrpItemTagsBottomSpace, @NonNull Space ymncSrpItemTagsTopSpace,
      @NonNull TextView ymncSrpItemTitle, @NonNull Space ymncVideoBottomSpace,
      @NonNull ProductConstraintLayout ymncVideoDdContainer,
      @NonNull YmncIncludeVideoTwoImagesPackBinding ymncVideoDdMedia) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpItemLikeStub = ymncSrpItemLikeStub;
    this.ymncSrpItemMoreButtonStub = ymncSrpItemMoreButtonStub;
    this.ymncSrpItemPlaceholderBottomCenterAction = ymncSrpItemPlaceholderBottomCenterAction;
    this.ymncSrpItemPlaceholderBottomCenterInfo = ymncSrpItemPlaceholderBottomCenterInfo;
    this.ymncSrpItemPlaceholderBottomLeftInfo = ymncSrpItemPlaceholderBottomLeftInfo;
    this.ymncSrpItemPlaceholderBottomRightAction = ymncSrpItemPlaceholderBottomRightAction;
    this.ymncSrpItemPlaceholderBottomRightInfo = ymncSrpItemPlaceholderBottomRightInfo;
    this.ymncSrpItemPlaceholderCenterRightInfo = ymncSrpItemPlaceholderCenterRightInfo;
    this.ymncSrpItemPrice1 = ymncSrpItemPrice1;
    this.ymncSrpItemPrice2 = ymncSrpItemPrice2;
    this.ymncSrpItemPriceHint = ymncSrpItemPriceHint;
    this.ymncSrpItemProductSourceStub = ymncSrpItemProductSourceStub;
    this.ymncSrpItemSimilarStub = ymncSrpItemSimilarStub;
    this.ymncSrpItemStoreRatingStub = ymncSrpItemStoreRatingStub;
    this.ymncSrpItemSubtitle = ymncSrpItemSubtitle;
    this.ymncSrpItemSubtitleBottomBarrier = ymncSrpItemSubtitleBottomBarrier;
    this.ymncSrpItemTags = ymncSrpItemTags;
    this.ymncSrpItemTagsBottomSpace = ymncSrpItemTagsBottomSpace;
    this.ymncSrpItemTagsTopSpace = ymncSrpItemTagsTopSpace;
    this.ymncSrpItemTitle = ymncSrpItemTitle;
    this.ymncVideoBottomSpace = ymncVideoBottomSpace;
    this.ymncVideoDdContainer = ymncVideoDdContainer;
    this.ymncVideoDdMedia = ymncVideoDdMedia;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdVideoGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdVideoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the parent is used only to build
    // layout params for the root, and the view is added by hand below. Passing attachToParent as
    // true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.ymnc_dd_video_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdVideoGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // the failed id. Lookups after the failure are never tried, so a layout that lacks several ids
    // reports only the earliest in this order. For example, if the price hint is absent, the
    // twelve lookups before it succeed and the exception names ymnc_srp_item_price_hint.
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

      id = R.id.ymnc_srp_item_like_stub;
      ViewStub ymncSrpItemLikeStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemLikeStub == null) {
        break missingId;
      }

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

      id = R.id.ymnc_srp_item_product_source_stub;
      ViewStub ymncSrpItemProductSourceStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemProductSourceStub == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_item_similar_stub;
      ViewStub ymncSrpItemSimilarStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemSimilarStub == null) {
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

      id = R.id.ymnc_srp_item_subtitle_bottom_barrier;
      Barrier ymncSrpItemSubtitleBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemSubtitleBottomBarrier == null) {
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

      id = R.id.ymnc_srp_item_title;
      TextView ymncSrpItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpItemTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_video_bottom_space;
      Space ymncVideoBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoBottomSpace == null) {
        break missingId;
      }

      id = R.id.ymnc_video_dd_container;
      ProductConstraintLayout ymncVideoDdContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoDdContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_video_dd_media;
      // The include is found as a plain View and bound only afterwards, so any check of the media
      // layout's own children happens in YmncIncludeVideoTwoImagesPackBinding.bind rather than
      // here.
      View ymncVideoDdMedia = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoDdMedia == null) {
        break missingId;
      }
      YmncIncludeVideoTwoImagesPackBinding binding_ymncVideoDdMedia = YmncIncludeVideoTwoImagesPackBinding.bind(ymncVideoDdMedia);

      // The arguments are positional and must follow the constructor's parameter order. Several
      // share a type (six Placeholders, five ViewStubs, five TextViews, three Spaces, two
      // Guidelines), so swapping two of the same type still compiles but binds the wrong views to
      // those fields. The cast throws ClassCastException if the root is not a CardView.
      return new YmncDdVideoGridBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncSrpItemLikeStub, ymncSrpItemMoreButtonStub,
          ymncSrpItemPlaceholderBottomCenterAction, ymncSrpItemPlaceholderBottomCenterInfo,
          ymncSrpItemPlaceholderBottomLeftInfo, ymncSrpItemPlaceholderBottomRightAction,
          ymncSrpItemPlaceholderBottomRightInfo, ymncSrpItemPlaceholderCenterRightInfo,
          ymncSrpItemPrice1, ymncSrpItemPrice2, ymncSrpItemPriceHint, ymncSrpItemProductSourceStub,
          ymncSrpItemSimilarStub, ymncSrpItemStoreRatingStub, ymncSrpItemSubtitle,
          ymncSrpItemSubtitleBottomBarrier, ymncSrpItemTags, ymncSrpItemTagsBottomSpace,
          ymncSrpItemTagsTopSpace, ymncSrpItemTitle, ymncVideoBottomSpace, ymncVideoDdContainer,
          binding_ymncVideoDdMedia);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
