/*
 * Binds a layout of four matching slots so callers reach its views through typed fields instead of
 * repeated lookups. Each slot has a background image, a card, a container, left and right
 * guidelines, a hint text, a name text and a photo block. Both inflate overloads end in bind,
 * which looks up the thirty-two child views by id in a fixed order and passes them, with the root,
 * to the private constructor. If a view is missing, bind stops with a NullPointerException that
 * names the first absent id. Instances hold only final view references and no other state.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

/**
 * Holds the view references for one inflated copy of the layout. A slot's views share the digit 1
 * to 4 at the end of their field and id names, so code that fills slot 3 must use only the fields
 * ending in 3.
 */
public final class YmncDdSmartCollectionX4GridBinding implements ViewBinding {
  /**
   * The view given to bind, kept as a ConstraintLayout and returned by getRoot; it is not one of
   * the thirty-two slot views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Background images for slots 1 to 4, each found under the id that ends in the same digit.
   */
  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground1;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground2;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground3;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground4;

  /**
   * Card views, one per slot. Each card is looked up on its own, so bind does not check that a
   * card actually contains its slot's other views.
   */
  @NonNull
  public final CardView ymncSrpSmartCollectionCard1;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard2;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard3;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard4;

  /**
   * Inner ConstraintLayouts, one per slot, distinct from the root layout held in rootView.
   */
  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer1;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer2;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer3;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer4;

  /**
   * Left guidelines of the four slots. bind requires them like any other view, so removing one
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft1;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft2;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft3;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft4;

  /**
   * Right guidelines, paired with the left ones by their trailing digit.
   */
  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight1;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight2;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight3;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight4;

  /**
   * Hint text views, one per slot.
   */
  @NonNull
  public final TextView ymncSrpSmartCollectionHint1;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint2;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint3;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint4;

  /**
   * Name text views, one per slot.
   */
  @NonNull
  public final TextView ymncSrpSmartCollectionName1;

  @NonNull
  public final TextView ymncSrpSmartCollectionName2;

  @NonNull
  public final TextView ymncSrpSmartCollectionName3;

  @NonNull
  public final TextView ymncSrpSmartCollectionName4;

  /**
   * PhotoBlock views, one per slot; this is the last group that bind looks up.
   */
  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages1;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages2;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages3;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages4;

  private YmncDdSmartCollectionX4GridBinding(@NonNull ConstraintLayout rootView,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground1,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground2,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground3,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground4,
      @NonNull CardView ymncSrpSmartCollectionCard1, @NonNull CardView ymncSrpSmartCollectionCard2,
      @NonNull CardView ymncSrpSmartCollectionCard3, @NonNull CardView ymncSrpSmartCollectionCard4,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer1,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer2,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer3,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer4,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft1,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft2,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft3,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft4,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight1,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight2,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight3,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight4,
      @NonNull TextView ymncSrpSmartCollectionHint1, @NonNull TextView ymncSrpSmartCollectionHint2,
      @NonNull TextView ymncSrpSmartCollectionHint3, @NonNull TextView ymncSrpSmartCollectionHint4,
      @NonNull TextView ymncSrpSmartCollectionName1, @NonNull TextView ymncSrpSmartCollectionName2,
      @NonNull TextView ymncSrpSmartCollectionName3, @NonNull TextView ymncSrpSmartCollectionName4,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages1,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages2,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages3,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages4) {
    // Stores each reference as given, without creating or changing any view.
    this.rootView = rootView;
    this.ymncSrpSmartCollectionBackground1 = ymncSrpSmartCollectionBackground1;
    this.ymncSrpSmartCollectionBackground2 = ymncSrpSmartCollectionBackground2;
    this.ymncSrpSmartCollectionBackground3 = ymncSrpSmartCollectionBackground3;
    this.ymncSrpSmartCollectionBackground4 = ymncSrpSmartCollectionBackground4;
    this.ymncSrpSmartCollectionCard1 = ymncSrpSmartCollectionCard1;
    this.ymncSrpSmartCollectionCard2 = ymncSrpSmartCollectionCard2;
    this.ymncSrpSmartCollectionCard3 = ymncSrpSmartCollectionCard3;
    this.ymncSrpSmartCollectionCard4 = ymncSrpSmartCollectionCard4;
    this.ymncSrpSmartCollectionContainer1 = ymncSrpSmartCollectionContainer1;
    this.ymncSrpSmartCollectionContainer2 = ymncSrpSmartCollectionContainer2;
    this.ymncSrpSmartCollectionContainer3 = ymncSrpSmartCollectionContainer3;
    this.ymncSrpSmartCollectionContainer4 = ymncSrpSmartCollectionContainer4;
    this.ymncSrpSmartCollectionGuidelineLeft1 = ymncSrpSmartCollectionGuidelineLeft1;
    this.ymncSrpSmartCollectionGuidelineLeft2 = ymncSrpSmartCollectionGuidelineLeft2;
    this.ymncSrpSmartCollectionGuidelineLeft3 = ymncSrpSmartCollectionGuidelineLeft3;
    this.ymncSrpSmartCollectionGuidelineLeft4 = ymncSrpSmartCollectionGuidelineLeft4;
    this.ymncSrpSmartCollectionGuidelineRight1 = ymncSrpSmartCollectionGuidelineRight1;
    this.ymncSrpSmartCollectionGuidelineRight2 = ymncSrpSmartCollectionGuidelineRight2;
    this.ymncSrpSmartCollectionGuidelineRight3 = ymncSrpSmartCollectionGuidelineRight3;
    this.ymncSrpSmartCollectionGuidelineRight4 = ymncSrpSmartCollectionGuidelineRight4;
    this.ymncSrpSmartCollectionHint1 = ymncSrpSmartCollectionHint1;
    this.ymncSrpSmartCollectionHint2 = ymncSrpSmartCollectionHint2;
    this.ymncSrpSmartCollectionHint3 = ymncSrpSmartCollectionHint3;
    this.ymncSrpSmartCollectionHint4 = ymncSrpSmartCollectionHint4;
    this.ymncSrpSmartCollectionName1 = ymncSrpSmartCollectionName1;
    this.ymncSrpSmartCollectionName2 = ymncSrpSmartCollectionName2;
    this.ymncSrpSmartCollectionName3 = ymncSrpSmartCollectionName3;
    this.ymncSrpSmartCollectionName4 = ymncSrpSmartCollectionName4;
    this.ymncSrpSmartCollectionProductImages1 = ymncSrpSmartCollectionProductImages1;
    this.ymncSrpSmartCollectionProductImages2 = ymncSrpSmartCollectionProductImages2;
    this.ymncSrpSmartCollectionProductImages3 = ymncSrpSmartCollectionProductImages3;
    this.ymncSrpSmartCollectionProductImages4 = ymncSrpSmartCollectionProductImages4;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root size attributes are not turned into layout
   * params, and the caller must add the root to a container itself.
   */
  @NonNull
  public static YmncDdSmartCollectionX4GridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static YmncDdSmartCollectionX4GridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build layout params suited to the
    // parent's type, while the adding step is left to the check below.
    View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x4_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the binding for the inflated root even when that root was attached.
    // LayoutInflater.inflate with attach set to true would return the parent instead.
    return bind(root);
  }

  /**
   * Requires rootView to be the root of this layout. If its subtree lacks any of the ids, bind
   * ends in the NullPointerException below; if the root is not a ConstraintLayout, the cast in the
   * return fails.
   */
  @NonNull
  public static YmncDdSmartCollectionX4GridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id still names the
    // view that failed. Without that assignment, the message would name the view checked before
    // it.
    missingId: {
      // The lookup order decides which id is reported when several are missing. For example, if
      // background_1 to background_4 exist but card_2 and hint_1 are both absent, the block breaks
      // at card_2, and only that id appears in the exception.
      id = R.id.ymnc_srp_smart_collection_background_1;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the declared type at the assignment, so a view with the right id but a different
      // class throws ClassCastException here instead of taking the missing-view path.
      MNCUriImageView ymncSrpSmartCollectionBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_background_2;
      MNCUriImageView ymncSrpSmartCollectionBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_background_3;
      MNCUriImageView ymncSrpSmartCollectionBackground3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_background_4;
      MNCUriImageView ymncSrpSmartCollectionBackground4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground4 == null) {
        break missingId;
      }

      // Cards come after all four backgrounds, so a missing card is reported only after every
      // background has been found.
      id = R.id.ymnc_srp_smart_collection_card_1;
      CardView ymncSrpSmartCollectionCard1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionCard1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_card_2;
      CardView ymncSrpSmartCollectionCard2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionCard2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_card_3;
      CardView ymncSrpSmartCollectionCard3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionCard3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_card_4;
      CardView ymncSrpSmartCollectionCard4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionCard4 == null) {
        break missingId;
      }

      // Containers are searched from the root like every other view, not inside their card.
      id = R.id.ymnc_srp_smart_collection_container_1;
      ConstraintLayout ymncSrpSmartCollectionContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionContainer1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_container_2;
      ConstraintLayout ymncSrpSmartCollectionContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionContainer2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_container_3;
      ConstraintLayout ymncSrpSmartCollectionContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionContainer3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_container_4;
      ConstraintLayout ymncSrpSmartCollectionContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionContainer4 == null) {
        break missingId;
      }

      // Guidelines are required even though they only position other views, so a layout that drops
      // one fails here.
      id = R.id.ymnc_srp_smart_collection_guideline_left_1;
      Guideline ymncSrpSmartCollectionGuidelineLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineLeft1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_left_2;
      Guideline ymncSrpSmartCollectionGuidelineLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineLeft2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_left_3;
      Guideline ymncSrpSmartCollectionGuidelineLeft3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineLeft3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_left_4;
      Guideline ymncSrpSmartCollectionGuidelineLeft4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineLeft4 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_right_1;
      Guideline ymncSrpSmartCollectionGuidelineRight1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineRight1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_right_2;
      Guideline ymncSrpSmartCollectionGuidelineRight2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineRight2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_right_3;
      Guideline ymncSrpSmartCollectionGuidelineRight3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineRight3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_guideline_right_4;
      Guideline ymncSrpSmartCollectionGuidelineRight4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionGuidelineRight4 == null) {
        break missingId;
      }

      // Hints are looked up after all eight guidelines, so a missing hint is reported only after
      // every guideline has been found.
      id = R.id.ymnc_srp_smart_collection_hint_1;
      TextView ymncSrpSmartCollectionHint1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionHint1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_hint_2;
      TextView ymncSrpSmartCollectionHint2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionHint2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_hint_3;
      TextView ymncSrpSmartCollectionHint3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionHint3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_hint_4;
      TextView ymncSrpSmartCollectionHint4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionHint4 == null) {
        break missingId;
      }

      // Names follow the hints; as in every group, slot 1 is checked before slots 2 to 4.
      id = R.id.ymnc_srp_smart_collection_name_1;
      TextView ymncSrpSmartCollectionName1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionName1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_name_2;
      TextView ymncSrpSmartCollectionName2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionName2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_name_3;
      TextView ymncSrpSmartCollectionName3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionName3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_name_4;
      TextView ymncSrpSmartCollectionName4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionName4 == null) {
        break missingId;
      }

      // Photo blocks are the last group, so a missing one is reported only after the other
      // twenty-eight views have been found.
      id = R.id.ymnc_srp_smart_collection_product_images_1;
      PhotoBlock ymncSrpSmartCollectionProductImages1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImages1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_product_images_2;
      PhotoBlock ymncSrpSmartCollectionProductImages2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImages2 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_product_images_3;
      PhotoBlock ymncSrpSmartCollectionProductImages3 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImages3 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_product_images_4;
      PhotoBlock ymncSrpSmartCollectionProductImages4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImages4 == null) {
        // Breaking at this final check still reports product_images_4, because id was set to that
        // view just above.
        break missingId;
      }

      // Reached only when all thirty-two lookups succeeded. The argument order must match the
      // constructor's parameter order, because neighbouring parameters share types and a swap
      // would still compile.
      return new YmncDdSmartCollectionX4GridBinding((ConstraintLayout) rootView,
          ymncSrpSmartCollectionBackground1, ymncSrpSmartCollectionBackground2,
          ymncSrpSmartCollectionBackground3, ymncSrpSmartCollectionBackground4,
          ymncSrpSmartCollectionCard1, ymncSrpSmartCollectionCard2, ymncSrpSmartCollectionCard3,
          ymncSrpSmartCollectionCard4, ymncSrpSmartCollectionContainer1,
          ymncSrpSmartCollectionContainer2, ymncSrpSmartCollectionContainer3,
          ymncSrpSmartCollectionContainer4, ymncSrpSmartCollectionGuidelineLeft1,
          ymncSrpSmartCollectionGuidelineLeft2, ymncSrpSmartCollectionGuidelineLeft3,
          ymncSrpSmartCollectionGuidelineLeft4, ymncSrpSmartCollectionGuidelineRight1,
          ymncSrpSmartCollectionGuidelineRight2, ymncSrpSmartCollectionGuidelineRight3,
          ymncSrpSmartCollectionGuidelineRight4, ymncSrpSmartCollectionHint1,
          ymncSrpSmartCollectionHint2, ymncSrpSmartCollectionHint3, ymncSrpSmartCollectionHint4,
          ymncSrpSmartCollectionName1, ymncSrpSmartCollectionName2, ymncSrpSmartCollectionName3,
          ymncSrpSmartCollectionName4, ymncSrpSmartCollectionProductImages1,
          ymncSrpSmartCollectionProductImages2, ymncSrpSmartCollectionProductImages3,
          ymncSrpSmartCollectionProductImages4);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message shows
    // a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // With the card_2 example traced above, the message ends in
    // id/ymnc_srp_smart_collection_card_2. Callers that catch other exception types will not see
    // this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
