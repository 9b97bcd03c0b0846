/*
 * Binds the views of the ymnc_dd_smart_collection_x2_grid layout to typed final fields, with two
 * parallel slots whose views carry IDs ending in _1 and _2. Either inflate overload inflates the
 * layout and passes its root to bind. bind can also be called on a root inflated elsewhere. It
 * looks up all sixteen required children by ID in a fixed order and hands them to the private
 * constructor. A binding is returned only when every lookup succeeded. Otherwise bind throws,
 * naming the first ID it could not find.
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

public final class YmncDdSmartCollectionX2GridBinding implements ViewBinding {
  /**
   * Unlike the single-card list binding, this layout's root is a ConstraintLayout, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field below comes in a pair: the field ending in 1 holds the view whose ID ends in _1,
   * and the one ending in 2 holds the view whose ID ends in _2. bind never mixes the two.
   */
  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground1;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground2;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard1;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard2;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer1;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer2;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft1;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft2;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight1;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight2;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint1;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint2;

  @NonNull
  public final TextView ymncSrpSmartCollectionName1;

  @NonNull
  public final TextView ymncSrpSmartCollectionName2;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages1;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages2;

  /**
   * This overload inflates with no parent, so no parent-derived layout params are applied and
   * nothing is attached.
   */
  @NonNull
  public static YmncDdSmartCollectionX2GridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdSmartCollectionX2GridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it,
    // while the return value stays the inflated root that bind needs. Attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x2_grid, parent, false);
    // With attachToParent true, the parent must be non-null, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor is private, so bind is the only way to obtain an instance. Each argument is
   * guaranteed non-null by the lookups done there.
   */
  private YmncDdSmartCollectionX2GridBinding(@NonNull ConstraintLayout rootView,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground1,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground2,
      @NonNull CardView ymncSrpSmartCollectionCard1, @NonNull CardView ymncSrpSmartCollectionCard2,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer1,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer2,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft1,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft2,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight1,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight2,
      @NonNull TextView ymncSrpSmartCollectionHint1, @NonNull TextView ymncSrpSmartCollectionHint2,
      @NonNull TextView ymncSrpSmartCollectionName1, @NonNull TextView ymncSrpSmartCollectionName2,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages1,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages2) {
    this.rootView = rootView;
    this.ymncSrpSmartCollectionBackground1 = ymncSrpSmartCollectionBackground1;
    this.ymncSrpSmartCollectionBackground2 = ymncSrpSmartCollectionBackground2;
    this.ymncSrpSmartCollectionCard1 = ymncSrpSmartCollectionCard1;
    this.ymncSrpSmartCollectionCard2 = ymncSrpSmartCollectionCard2;
    this.ymncSrpSmartCollectionContainer1 = ymncSrpSmartCollectionContainer1;
    this.ymncSrpSmartCollectionContainer2 = ymncSrpSmartCollectionContainer2;
    this.ymncSrpSmartCollectionGuidelineLeft1 = ymncSrpSmartCollectionGuidelineLeft1;
    this.ymncSrpSmartCollectionGuidelineLeft2 = ymncSrpSmartCollectionGuidelineLeft2;
    this.ymncSrpSmartCollectionGuidelineRight1 = ymncSrpSmartCollectionGuidelineRight1;
    this.ymncSrpSmartCollectionGuidelineRight2 = ymncSrpSmartCollectionGuidelineRight2;
    this.ymncSrpSmartCollectionHint1 = ymncSrpSmartCollectionHint1;
    this.ymncSrpSmartCollectionHint2 = ymncSrpSmartCollectionHint2;
    this.ymncSrpSmartCollectionName1 = ymncSrpSmartCollectionName1;
    this.ymncSrpSmartCollectionName2 = ymncSrpSmartCollectionName2;
    this.ymncSrpSmartCollectionProductImages1 = ymncSrpSmartCollectionProductImages1;
    this.ymncSrpSmartCollectionProductImages2 = ymncSrpSmartCollectionProductImages2;
  }

  @NonNull
  public static YmncDdSmartCollectionX2GridBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw after it, leaving id set to
    // the ID that was missing. A successful pass ends in the return and never reaches the throw.
    missingId: {
      // Lookups run in a fixed order: background, card, container, left guideline, right
      // guideline, hint, name and product images, with _1 before _2 in each case. That order
      // decides which ID is reported when several are absent. For example, if both card_2 and
      // hint_1 are missing, card_2 is reported, because it is checked fourth and hint_1 eleventh.
      id = R.id.ymnc_srp_smart_collection_background_1;
      MNCUriImageView ymncSrpSmartCollectionBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground1 == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_smart_collection_background_2;
      MNCUriImageView ymncSrpSmartCollectionBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionBackground2 == null) {
        break missingId;
      }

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

      // The guidelines are looked up and kept like the other views, so a layout that drops any of
      // the four guidelines also fails the bind.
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

      // The last two lookups are the image blocks. Once product_images_2 is found, every required
      // view is present and construction can proceed.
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

      // The cast assumes the root is a ConstraintLayout. A root of another type throws
      // ClassCastException here, after all sixteen lookups have passed.
      return new YmncDdSmartCollectionX2GridBinding((ConstraintLayout) rootView,
          ymncSrpSmartCollectionBackground1, ymncSrpSmartCollectionBackground2,
          ymncSrpSmartCollectionCard1, ymncSrpSmartCollectionCard2,
          ymncSrpSmartCollectionContainer1, ymncSrpSmartCollectionContainer2,
          ymncSrpSmartCollectionGuidelineLeft1, ymncSrpSmartCollectionGuidelineLeft2,
          ymncSrpSmartCollectionGuidelineRight1, ymncSrpSmartCollectionGuidelineRight2,
          ymncSrpSmartCollectionHint1, ymncSrpSmartCollectionHint2, ymncSrpSmartCollectionName1,
          ymncSrpSmartCollectionName2, ymncSrpSmartCollectionProductImages1,
          ymncSrpSmartCollectionProductImages2);
    }
    // getResourceName converts the failing int ID into its package:id/entry form, so a missing
    // second name view yields a message ending in id/ymnc_srp_smart_collection_name_2. The message
    // names the absent view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
