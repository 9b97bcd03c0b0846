/*
 * Holds typed references to the views of a layout with four numbered slots, each made of a card, a
 * container, a background image, left and right guidelines, a hint text, a name text and a product
 * image block. inflate builds the view tree from R.layout.ymnc_dd_smart_collection_x4_list and
 * hands its root to bind. bind looks up all 32 child views by id in a fixed order and calls the
 * private constructor only after every lookup succeeds, so a binding object never holds a missing
 * view. The first id that cannot be found stops the lookups and raises a NullPointerException
 * naming that id.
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

public final class YmncDdSmartCollectionX4ListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Background images for slots 1 to 4; like every public field here, each is set once by the
   * constructor and is non-null because bind refuses to build the binding when any lookup returns
   * null.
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
   * Card views for slots 1 to 4; the number suffix on each field matches the number suffix of the
   * id it was found under.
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
   * Inner ConstraintLayout containers for slots 1 to 4, found by id beneath the root rather than
   * being the root itself.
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
   * Left guidelines for slots 1 to 4, typed as Guideline, so callers can adjust the guide position
   * through these references.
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
   * Right guidelines for slots 1 to 4, paired by number with the left guidelines above.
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
   * Hint text views for slots 1 to 4.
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
   * Name text views for slots 1 to 4.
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
   * Product image blocks for slots 1 to 4, typed as PhotoBlock; a view under this id of another
   * type would fail at the assignment in bind rather than here.
   */
  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages1;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages2;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages3;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages4;

  /**
   * Private, so the only way to get an instance is through bind, which passes the root first and
   * then the 32 found views in the same order as the fields are declared.
   */
  private YmncDdSmartCollectionX4ListBinding(@NonNull ConstraintLayout rootView,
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
    // Only references are stored; the binding owns no views and does not detach or copy them.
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
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use
   * constraint-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the layout's root element get no parent
   * LayoutParams and the root is left detached for the caller to add.
   */
  @NonNull
  public static YmncDdSmartCollectionX4ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it directly
   * with addView.
   */
  @NonNull
  public static YmncDdSmartCollectionX4ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets LayoutInflater build LayoutParams for the
    // root from the parent type without adding it yet, so the returned View is always the layout
    // root and never the parent.
    View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x4_list, parent, false);
    // Attaching here, after inflation, keeps the same effect as inflating with attachToRoot true
    // while still giving bind the layout root instead of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view surfaces here as the NullPointerException thrown by bind, before the
    // caller receives a binding.
    return bind(root);
  }

  /**
   * Works on any already inflated view tree whose root is a ConstraintLayout, such as a recycled
   * item view; a root of another type raises ClassCastException at the final cast, after all
   * lookups succeed.
   */
  @NonNull
  public static YmncDdSmartCollectionX4ListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed, which the error message needs.
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the constructor and
    // falling through to the exception below; code after the block runs only on failure.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants, and the generic return
      // type casts the result to the declared field type at assignment.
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

      // Cards are checked only after all four backgrounds succeed; for example, if card_2 is
      // absent, backgrounds 1 to 4 and card_1 are found, id holds
      // R.id.ymnc_srp_smart_collection_card_2 at the break, and that id is reported.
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

      // Containers follow the cards; since lookups stop at the first null, only one missing id is
      // reported even when several are absent.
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

      // Left guidelines 1 to 4 are found before right guidelines 1 to 4, so a layout missing both
      // left_3 and right_1 reports left_3.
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

      // Hints, then names, then product images follow the same pattern; moving a block changes
      // which id is named when several views are missing, but not whether binding succeeds.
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

      // Last lookup; reaching the return below means all 32 ids resolved to non-null views.
      id = R.id.ymnc_srp_smart_collection_product_images_4;
      PhotoBlock ymncSrpSmartCollectionProductImages4 = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpSmartCollectionProductImages4 == null) {
        break missingId;
      }

      // The cast happens only after every child was found, so a non-ConstraintLayout root fails
      // with ClassCastException rather than the missing-view message.
      return new YmncDdSmartCollectionX4ListBinding((ConstraintLayout) rootView,
          ymncSrpSmartCollectionBackground1, ymncSrpSmartCollectionBackground2,
          ymncSrpSmartCollectionBackground3, ymncSrpSmartCollectionBackground4,
          ymncSrpSmartCollectionCard1, ymncSrpSmartCollectionCard2, ymncSrpSmartCollectionCard3,
          ymncSrpSmartCollectionCard4, ymncSrpSmartCollectionContainer1, ymncSrpSmartCollectionContainer2,
          ymncSrpSmartCollectionContainer3, ymncSrpSmartCollectionContainer4,
          ymncSrpSmartCollectionGuidelineLeft1, ymncSrpSmartCollectionGuidelineLeft2,
          ymncSrpSmartCollectionGuidelineLeft3, ymncSrpSmartCollectionGuidelineLeft4,
          ymncSrpSmartCollectionGuidelineRight1, ymncSrpSmartCollectionGuidelineRight2,
          ymncSrpSmartCollectionGuidelineRight3, ymncSrpSmartCollectionGuidelineRight4,
          ymncSrpSmartCollectionHint1, ymncSrpSmartCollectionHint2, ymncSrpSmartCollectionHint3,
          ymncSrpSmartCollectionHint4, ymncSrpSmartCollectionName1, ymncSrpSmartCollectionName2,
          ymncSrpSmartCollectionName3, ymncSrpSmartCollectionName4,
          ymncSrpSmartCollectionProductImages1, ymncSrpSmartCollectionProductImages2,
          ymncSrpSmartCollectionProductImages3, ymncSrpSmartCollectionProductImages4);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view readably instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so that inflate and bind fail at creation, rather than
    // returning a binding whose non-null fields could later be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
