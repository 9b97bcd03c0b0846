/*
 * Binds the views of a three-slot grid layout to typed final fields, so callers reach each child
 * view without repeated lookups. Both inflate overloads inflate the layout resource, optionally
 * attach it to a parent, and pass the root to bind. bind looks up twenty-four child views by id
 * under that root. Every slot numbered 1 to 3 gets the same eight views: a background image, a
 * card, a container, left and right guidelines, a hint text, a name text and a photo block. bind
 * either builds the binding from all of them or throws with the name of the first id it could not
 * find.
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

public final class YmncDdSmartCollectionX3GridBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns it, and every other
   * field is a descendant found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields come in three parallel sets, with suffixes 1, 2 and 3, one set per slot, so code
   * that fills slot n should touch only fields ending in n.
   */
  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground1;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground2;

  @NonNull
  public final MNCUriImageView ymncSrpSmartCollectionBackground3;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard1;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard2;

  @NonNull
  public final CardView ymncSrpSmartCollectionCard3;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer1;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer2;

  @NonNull
  public final ConstraintLayout ymncSrpSmartCollectionContainer3;

  /**
   * Guidelines are layout-only views that draw nothing, yet bind still requires them, so removing
   * one from the layout makes every bind fail.
   */
  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft1;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft2;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineLeft3;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight1;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight2;

  @NonNull
  public final Guideline ymncSrpSmartCollectionGuidelineRight3;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint1;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint2;

  @NonNull
  public final TextView ymncSrpSmartCollectionHint3;

  @NonNull
  public final TextView ymncSrpSmartCollectionName1;

  @NonNull
  public final TextView ymncSrpSmartCollectionName2;

  @NonNull
  public final TextView ymncSrpSmartCollectionName3;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages1;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages2;

  @NonNull
  public final PhotoBlock ymncSrpSmartCollectionProductImages3;

  /**
   * Private, and bind is its only caller, which runs only after every lookup returned non-null, so
   * no field of a constructed binding is ever null.
   */
  private YmncDdSmartCollectionX3GridBinding(@NonNull ConstraintLayout rootView,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground1,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground2,
      @NonNull MNCUriImageView ymncSrpSmartCollectionBackground3,
      @NonNull CardView ymncSrpSmartCollectionCard1, @NonNull CardView ymncSrpSmartCollectionCard2,
      @NonNull CardView ymncSrpSmartCollectionCard3,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer1,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer2,
      @NonNull ConstraintLayout ymncSrpSmartCollectionContainer3,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft1,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft2,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft3,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight1,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight2,
      @NonNull Guideline ymncSrpSmartCollectionGuidelineRight3,
      @NonNull TextView ymncSrpSmartCollectionHint1, @NonNull TextView ymncSrpSmartCollectionHint2,
      @NonNull TextView ymncSrpSmartCollectionHint3, @NonNull TextView ymncSrpSmartCollectionName1,
      @NonNull TextView ymncSrpSmartCollectionName2, @NonNull TextView ymncSrpSmartCollectionName3,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages1,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages2,
      @NonNull PhotoBlock ymncSrpSmartCollectionProductImages3) {
    this.rootView = rootView;
    this.ymncSrpSmartCollectionBackground1 = ymncSrpSmartCollectionBackground1;
    this.ymncSrpSmartCollectionBackground2 = ymncSrpSmartCollectionBackground2;
    this.ymncSrpSmartCollectionBackground3 = ymncSrpSmartCollectionBackground3;
    this.ymncSrpSmartCollectionCard1 = ymncSrpSmartCollectionCard1;
    this.ymncSrpSmartCollectionCard2 = ymncSrpSmartCollectionCard2;
    this.ymncSrpSmartCollectionCard3 = ymncSrpSmartCollectionCard3;
    this.ymncSrpSmartCollectionContainer1 = ymncSrpSmartCollectionContainer1;
    this.ymncSrpSmartCollectionContainer2 = ymncSrpSmartCollectionContainer2;
    this.ymncSrpSmartCollectionContainer3 = ymncSrpSmartCollectionContainer3;
    this.ymncSrpSmartCollectionGuidelineLeft1 = ymncSrpSmartCollectionGuidelineLeft1;
    this.ymncSrpSmartCollectionGuidelineLeft2 = ymncSrpSmartCollectionGuidelineLeft2;
    this.ymncSrpSmartCollectionGuidelineLeft3 = ymncSrpSmartCollectionGuidelineLeft3;
    this.ymncSrpSmartCollectionGuidelineRight1 = ymncSrpSmartCollectionGuidelineRight1;
    this.ymncSrpSmartCollectionGuidelineRight2 = ymncSrpSmartCollectionGuidelineRight2;
    this.ymncSrpSmartCollectionGuidelineRight3 = ymncSrpSmartCollectionGuidelineRight3;
    this.ymncSrpSmartCollectionHint1 = ymncSrpSmartCollectionHint1;
    this.ymncSrpSmartCollectionHint2 = ymncSrpSmartCollectionHint2;
    this.ymncSrpSmartCollectionHint3 = ymncSrpSmartCollectionHint3;
    this.ymncSrpSmartCollectionName1 = ymncSrpSmartCollectionName1;
    this.ymncSrpSmartCollectionName2 = ymncSrpSmartCollectionName2;
    this.ymncSrpSmartCollectionName3 = ymncSrpSmartCollectionName3;
    this.ymncSrpSmartCollectionProductImages1 = ymncSrpSmartCollectionProductImages1;
    this.ymncSrpSmartCollectionProductImages2 = ymncSrpSmartCollectionProductImages2;
    this.ymncSrpSmartCollectionProductImages3 = ymncSrpSmartCollectionProductImages3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding; the same instance is returned on every call.
    return rootView;
  }

  @NonNull
  public static YmncDdSmartCollectionX3GridBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no parent to generate layout params for the root, so
    // the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdSmartCollectionX3GridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, even when attaching was requested; the parent, if
    // given, only supplies layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x3_grid, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind validates its children, so if bind throws, the failed view
    // stays in the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty-four ids, not only one from inflate; the root
   * must be a ConstraintLayout, but that is checked only by the cast after all lookups succeed.
   */
  @NonNull
  public static YmncDdSmartCollectionX3GridBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A labeled block with no loop: a break skips the return and lands on the throw below, with id
    // still holding the failed lookup's id.
    missingId: {
      id = R.id.ymnc_srp_smart_collection_background_1;
      // findChildViewById searches the root's descendants and yields null when no view has the id;
      // the result is inferred as the declared type, so a view of another type under this id fails
      // with ClassCastException, not with the missing-view error.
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

      // Lookup order sets which id is reported when several are absent: if card 2 and hint 1 are
      // both missing, the three backgrounds and card 1 pass, card 2 breaks out, and hint 1 is
      // never checked.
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

      // The containers are looked up from the root like every other view, so each must be a
      // descendant of rootView, wherever it sits in the tree.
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

      // Left guidelines for all three slots are checked before any right guideline; slot order
      // inside each view kind is 1, 2, 3.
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

      // Hint and name texts share the TextView type, so a layout that swaps their ids would still
      // bind, with the two fields crossed.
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

      // The photo blocks are the last views checked, so a layout lacking only these still runs all
      // twenty-one earlier lookups before failing.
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

      // Reached only when all twenty-four views were found; the cast is the single point that
      // enforces the ConstraintLayout root, and it throws ClassCastException otherwise.
      return new YmncDdSmartCollectionX3GridBinding((ConstraintLayout) rootView,
          ymncSrpSmartCollectionBackground1, ymncSrpSmartCollectionBackground2,
          ymncSrpSmartCollectionBackground3, ymncSrpSmartCollectionCard1, ymncSrpSmartCollectionCard2,
          ymncSrpSmartCollectionCard3, ymncSrpSmartCollectionContainer1,
          ymncSrpSmartCollectionContainer2, ymncSrpSmartCollectionContainer3,
          ymncSrpSmartCollectionGuidelineLeft1, ymncSrpSmartCollectionGuidelineLeft2,
          ymncSrpSmartCollectionGuidelineLeft3, ymncSrpSmartCollectionGuidelineRight1,
          ymncSrpSmartCollectionGuidelineRight2, ymncSrpSmartCollectionGuidelineRight3,
          ymncSrpSmartCollectionHint1, ymncSrpSmartCollectionHint2, ymncSrpSmartCollectionHint3,
          ymncSrpSmartCollectionName1, ymncSrpSmartCollectionName2, ymncSrpSmartCollectionName3,
          ymncSrpSmartCollectionProductImages1, ymncSrpSmartCollectionProductImages2,
          ymncSrpSmartCollectionProductImages3);
    }
    // getResourceName turns the numeric id into its full resource name, package, type and entry,
    // so the message names the view in the layout; an id unknown to the resources throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as an exception, not returned as null, so callers never receive a
    // binding with some views absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
