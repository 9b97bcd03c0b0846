/*
 * Binds the tds_message_carousel_element layout, mapping a ConstraintLayout root and fifteen
 * descendants to typed, non-null fields: a nested card container, six TextViews, six ImageViews, a
 * Space and a LinearLayout. An instance comes either from inflate, which inflates detached,
 * optionally adds the root to the parent and then calls bind, or from bind run directly on an
 * existing view. bind resolves the fifteen ids in a fixed order and builds the instance only after
 * all are found, so no field is ever null. The first absent id ends the search and is reported by
 * name. A child of the wrong class fails with ClassCastException at its assignment, and a root
 * that is not a ConstraintLayout fails at the final cast.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_message_carousel_element layout.
 */
public final class TdsMessageCarouselElementBinding implements ViewBinding {
  /**
   * This is the layout's top view, and it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike rootView, this ConstraintLayout is found by id among the root's descendants, so the two
   * are separate references even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout tdsMessageCarouselCardContainer;

  @NonNull
  public final ImageView tdsMessageBubbleCarouselImage;

  @NonNull
  public final TextView tdsMessageBubbleCarouselTag;

  @NonNull
  public final TextView tdsMessageBubbleCarouselTitle;

  @NonNull
  public final TextView tdsMessageBubbleCarouselSubtitle;

  @NonNull
  public final TextView tdsMessageBubbleCarouselPrice;

  /**
   * The Space is found and checked like every other child, so dropping it from the layout breaks
   * bind even though it draws nothing.
   */
  @NonNull
  public final Space tdsMessageBubbleCarouselSpace;

  /**
   * Both action fields are TextViews, so only their ids tell them apart.
   */
  @NonNull
  public final TextView tdsMessageBubbleCarouselAction1;

  @NonNull
  public final TextView tdsMessageBubbleCarouselAction2;

  /**
   * A view with this id of any other class fails the typed lookup with ClassCastException.
   */
  @NonNull
  public final LinearLayout tdsCarouselCardDraftDashboard;

  /**
   * The five indicators share the ImageView type, and only their ids distinguish them.
   */
  @NonNull
  public final ImageView tdsBubbleLeftIndicator;

  @NonNull
  public final ImageView tdsBubbleRightIndicator;

  @NonNull
  public final ImageView tdsBubbleCopyIndicator;

  @NonNull
  public final ImageView tdsBubbleEditIndicator;

  @NonNull
  public final ImageView tdsBubbleRemoveIndicator;

  /**
   * Arguments follow the order in which bind finds the views; several share a type, so a swapped
   * pair would still compile but point fields at the wrong views.
   */
  private TdsMessageCarouselElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsMessageCarouselCardContainer,
      @NonNull ImageView tdsMessageBubbleCarouselImage,
      @NonNull TextView tdsMessageBubbleCarouselTag,
      @NonNull TextView tdsMessageBubbleCarouselTitle,
      @NonNull TextView tdsMessageBubbleCarouselSubtitle,
      @NonNull TextView tdsMessageBubbleCarouselPrice, @NonNull Space tdsMessageBubbleCarouselSpace,
      @NonNull TextView tdsMessageBubbleCarouselAction1,
      @NonNull TextView tdsMessageBubbleCarouselAction2,
      @NonNull LinearLayout tdsCarouselCardDraftDashboard,
      @NonNull ImageView tdsBubbleLeftIndicator, @NonNull ImageView tdsBubbleRightIndicator,
      @NonNull ImageView tdsBubbleCopyIndicator, @NonNull ImageView tdsBubbleEditIndicator,
      @NonNull ImageView tdsBubbleRemoveIndicator) {
    this.rootView = rootView;
    this.tdsMessageCarouselCardContainer = tdsMessageCarouselCardContainer;
    this.tdsMessageBubbleCarouselImage = tdsMessageBubbleCarouselImage;
    this.tdsMessageBubbleCarouselTag = tdsMessageBubbleCarouselTag;
    this.tdsMessageBubbleCarouselTitle = tdsMessageBubbleCarouselTitle;
    this.tdsMessageBubbleCarouselSubtitle = tdsMessageBubbleCarouselSubtitle;
    this.tdsMessageBubbleCarouselPrice = tdsMessageBubbleCarouselPrice;
    this.tdsMessageBubbleCarouselSpace = tdsMessageBubbleCarouselSpace;
    this.tdsMessageBubbleCarouselAction1 = tdsMessageBubbleCarouselAction1;
    this.tdsMessageBubbleCarouselAction2 = tdsMessageBubbleCarouselAction2;
    this.tdsCarouselCardDraftDashboard = tdsCarouselCardDraftDashboard;
    this.tdsBubbleLeftIndicator = tdsBubbleLeftIndicator;
    this.tdsBubbleRightIndicator = tdsBubbleRightIndicator;
    this.tdsBubbleCopyIndicator = tdsBubbleCopyIndicator;
    this.tdsBubbleEditIndicator = tdsBubbleEditIndicator;
    this.tdsBubbleRemoveIndicator = tdsBubbleRemoveIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsMessageCarouselElementBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as a null parent with no attach; the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsMessageCarouselElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is always the element root that bind casts, and a
    // non-null parent still lends its layout params.
    View root = inflater.inflate(R.layout.tds_message_carousel_element, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent; the root goes after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsMessageCarouselElementBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // The card container is checked first; if it is missing, no later child is looked up and the
      // message names tds_message_carousel_card_container.
      id = R.id.tds_message_carousel_card_container;
      ConstraintLayout tdsMessageCarouselCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageCarouselCardContainer == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_carousel_image;
      ImageView tdsMessageBubbleCarouselImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselImage == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_carousel_tag;
      TextView tdsMessageBubbleCarouselTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselTag == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_carousel_title;
      TextView tdsMessageBubbleCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselTitle == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_carousel_subtitle;
      TextView tdsMessageBubbleCarouselSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_carousel_price;
      TextView tdsMessageBubbleCarouselPrice = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselPrice == null) {
        break missingId;
      }

      // The Space is required like the rest, so a layout without it fails here.
      id = R.id.tds_message_bubble_carousel_space;
      Space tdsMessageBubbleCarouselSpace = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselSpace == null) {
        break missingId;
      }

      // action1 and action2 are both TextViews, so if their ids were swapped in the layout, bind
      // would still succeed with each field holding the other view.
      id = R.id.tds_message_bubble_carousel_action1;
      TextView tdsMessageBubbleCarouselAction1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselAction1 == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_carousel_action2;
      TextView tdsMessageBubbleCarouselAction2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubbleCarouselAction2 == null) {
        break missingId;
      }

      id = R.id.tds_carousel_card_draft_dashboard;
      LinearLayout tdsCarouselCardDraftDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tdsCarouselCardDraftDashboard == null) {
        break missingId;
      }

      // The indicator lookups run left, right, copy, edit, remove; when several are missing, the
      // earliest in that order is the one reported.
      id = R.id.tds_bubble_left_indicator;
      ImageView tdsBubbleLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleLeftIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_right_indicator;
      ImageView tdsBubbleRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleRightIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_copy_indicator;
      ImageView tdsBubbleCopyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleCopyIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_edit_indicator;
      ImageView tdsBubbleEditIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleEditIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_remove_indicator;
      ImageView tdsBubbleRemoveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleRemoveIndicator == null) {
        break missingId;
      }

      // Reached only with all fifteen children found; the root cast is the last point that can
      // fail.
      return new TdsMessageCarouselElementBinding((ConstraintLayout) rootView,
          tdsMessageCarouselCardContainer, tdsMessageBubbleCarouselImage,
          tdsMessageBubbleCarouselTag, tdsMessageBubbleCarouselTitle,
          tdsMessageBubbleCarouselSubtitle, tdsMessageBubbleCarouselPrice,
          tdsMessageBubbleCarouselSpace, tdsMessageBubbleCarouselAction1,
          tdsMessageBubbleCarouselAction2, tdsCarouselCardDraftDashboard, tdsBubbleLeftIndicator,
          tdsBubbleRightIndicator, tdsBubbleCopyIndicator, tdsBubbleEditIndicator,
          tdsBubbleRemoveIndicator);
    }
    // id keeps the last value set before the break; if every child up to the price is found and
    // the Space is missing, it holds tds_message_bubble_carousel_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
