/*
 * Gives typed access to the views of a product-compare grid card built from
 * R.layout.ymnc_dd_product_compare_grid. inflate creates the card, optionally attaches it to a
 * parent, and passes the root to bind. bind resolves six required children in order: two margin
 * guidelines, a MaterialButton, the description, the photo block and the title. It then stores
 * them through the private constructor. Every field here holds a plain view, with no nested
 * binding. A missing child ends binding with a NullPointerException naming that id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdProductCompareGridBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to it; getRoot returns this same instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * Typed as MaterialButton so Material button setters are available without a cast; the layout
   * must declare this child with that type or a subclass.
   */
  @NonNull
  public final MaterialButton ymncSrpProductCompareDdButton;

  @NonNull
  public final TextView ymncSrpProductCompareDdDescription;

  @NonNull
  public final PhotoBlock ymncSrpProductCompareDdPhotoBlock;

  @NonNull
  public final TextView ymncSrpProductCompareDdTitle;

  private YmncDdProductCompareGridBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
      @NonNull MaterialButton ymncSrpProductCompareDdButton,
      @NonNull TextView ymncSrpProductCompareDdDescription,
      @NonNull PhotoBlock ymncSrpProductCompareDdPhotoBlock,
      @NonNull TextView ymncSrpProductCompareDdTitle) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncSrpProductCompareDdButton = ymncSrpProductCompareDdButton;
    this.ymncSrpProductCompareDdDescription = ymncSrpProductCompareDdDescription;
    this.ymncSrpProductCompareDdPhotoBlock = ymncSrpProductCompareDdPhotoBlock;
    this.ymncSrpProductCompareDdTitle = ymncSrpProductCompareDdTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdProductCompareGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is returned detached, with no container layout params, and the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdProductCompareGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's layout params; the addView below attaches it,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_dd_product_compare_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdProductCompareGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Six lookups run from the left guideline to the title, each returning the view directly. The
    // first null one breaks here with id naming it, and the lookups after it never run.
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

      id = R.id.ymnc_srp_product_compare_dd_button;
      MaterialButton ymncSrpProductCompareDdButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpProductCompareDdButton == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_product_compare_dd_description;
      TextView ymncSrpProductCompareDdDescription = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpProductCompareDdDescription == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_product_compare_dd_photo_block;
      PhotoBlock ymncSrpProductCompareDdPhotoBlock = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpProductCompareDdPhotoBlock == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_product_compare_dd_title;
      TextView ymncSrpProductCompareDdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpProductCompareDdTitle == null) {
        break missingId;
      }

      // The CardView cast runs only after all six children are found; a root of another type
      // throws a ClassCastException instead of the missing-view message.
      return new YmncDdProductCompareGridBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncSrpProductCompareDdButton, ymncSrpProductCompareDdDescription,
          ymncSrpProductCompareDdPhotoBlock, ymncSrpProductCompareDdTitle);
    }
    // For example, if the button is absent, id still holds
    // R.id.ymnc_srp_product_compare_dd_button, and getResourceName renders it as
    // package:id/ymnc_srp_product_compare_dd_button in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
