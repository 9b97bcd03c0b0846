/*
 * Binds view_mytab_item_redeem_list, a ConstraintLayout holding a header, an error view, a bottom
 * see-more text, two constraint helpers and six included copies of one item layout. inflate
 * creates the tree and calls bind. bind finds each child by id in a fixed order and binds every
 * include through ViewMytabItemRedeemListItemBinding.bind, so each item field is a nested binding
 * rather than a view. Callers reach the root through getRoot and the children through the public
 * fields. The first absent child stops binding with a NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader;
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMytabItemRedeemListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the layout root to that type, unlike the
   * card-based bindings in this package.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline and Barrier are ConstraintLayout helper views, and they are looked up by id and
   * required like any other child.
   */
  @NonNull
  public final Guideline guidelineVertical50;

  @NonNull
  public final Barrier mytabRedeemListBottomBarrier;

  @NonNull
  public final TextView mytabRedeemListBottomSeeMore;

  /**
   * Kept alongside the item bindings in one object, so a caller holds both the error view and the
   * item views from a single binding.
   */
  @NonNull
  public final DrawableTextView mytabRedeemListErrorView;

  @NonNull
  public final ABUListHeader mytabRedeemListHeader;

  /**
   * The six item fields share one binding class; each wraps a different include of the same item
   * layout, told apart only by the id it was found under.
   */
  @NonNull
  public final ViewMytabItemRedeemListItemBinding mytabRedeemListItem00;

  @NonNull
  public final ViewMytabItemRedeemListItemBinding mytabRedeemListItem01;

  @NonNull
  public final ViewMytabItemRedeemListItemBinding mytabRedeemListItem10;

  @NonNull
  public final ViewMytabItemRedeemListItemBinding mytabRedeemListItem11;

  @NonNull
  public final ViewMytabItemRedeemListItemBinding mytabRedeemListItem20;

  @NonNull
  public final ViewMytabItemRedeemListItemBinding mytabRedeemListItem21;

  private ViewMytabItemRedeemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineVertical50, @NonNull Barrier mytabRedeemListBottomBarrier,
      @NonNull TextView mytabRedeemListBottomSeeMore,
      @NonNull DrawableTextView mytabRedeemListErrorView,
      @NonNull ABUListHeader mytabRedeemListHeader,
      @NonNull ViewMytabItemRedeemListItemBinding mytabRedeemListItem00,
      @NonNull ViewMytabItemRedeemListItemBinding mytabRedeemListItem01,
      @NonNull ViewMytabItemRedeemListItemBinding mytabRedeemListItem10,
      @NonNull ViewMytabItemRedeemListItemBinding mytabRedeemListItem11,
      @NonNull ViewMytabItemRedeemListItemBinding mytabRedeemListItem20,
      @NonNull ViewMytabItemRedeemListItemBinding mytabRedeemListItem21) {
    this.rootView = rootView;
    this.guidelineVertical50 = guidelineVertical50;
    this.mytabRedeemListBottomBarrier = mytabRedeemListBottomBarrier;
    this.mytabRedeemListBottomSeeMore = mytabRedeemListBottomSeeMore;
    this.mytabRedeemListErrorView = mytabRedeemListErrorView;
    this.mytabRedeemListHeader = mytabRedeemListHeader;
    this.mytabRedeemListItem00 = mytabRedeemListItem00;
    this.mytabRedeemListItem01 = mytabRedeemListItem01;
    this.mytabRedeemListItem10 = mytabRedeemListItem10;
    this.mytabRedeemListItem11 = mytabRedeemListItem11;
    this.mytabRedeemListItem20 = mytabRedeemListItem20;
    this.mytabRedeemListItem21 = mytabRedeemListItem21;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemRedeemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root carries no parent-derived layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemRedeemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested: the parent only feeds layout params,
    // and attaching separately keeps root as the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.view_mytab_item_redeem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMytabItemRedeemListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Checks run helpers first, then the see-more text, error view, header and items 00 to 21. So
    // if both the header and item11 were absent, the error would name only
    // mytab_redeem_list_header.
    missingId: {
      id = R.id.guideline_vertical_50;
      Guideline guidelineVertical50 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical50 == null) {
        break missingId;
      }

      id = R.id.mytab_redeem_list_bottom_barrier;
      Barrier mytabRedeemListBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListBottomBarrier == null) {
        break missingId;
      }

      id = R.id.mytab_redeem_list_bottom_see_more;
      TextView mytabRedeemListBottomSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListBottomSeeMore == null) {
        break missingId;
      }

      id = R.id.mytab_redeem_list_error_view;
      DrawableTextView mytabRedeemListErrorView = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListErrorView == null) {
        break missingId;
      }

      id = R.id.mytab_redeem_list_header;
      ABUListHeader mytabRedeemListHeader = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListHeader == null) {
        break missingId;
      }

      id = R.id.mytab_redeem_list_item00;
      // The include is found as a plain View under its include id, so a missing include is
      // reported under this id, not under an id inside the item layout.
      View mytabRedeemListItem00 = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListItem00 == null) {
        break missingId;
      }
      // Only the include root is checked in this method; the views inside each item are resolved
      // by ViewMytabItemRedeemListItemBinding.bind.
      ViewMytabItemRedeemListItemBinding binding_mytabRedeemListItem00 = ViewMytabItemRedeemListItemBinding.bind(mytabRedeemListItem00);

      id = R.id.mytab_redeem_list_item01;
      View mytabRedeemListItem01 = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListItem01 == null) {
        break missingId;
      }
      ViewMytabItemRedeemListItemBinding binding_mytabRedeemListItem01 = ViewMytabItemRedeemListItemBinding.bind(mytabRedeemListItem01);

      id = R.id.mytab_redeem_list_item10;
      View mytabRedeemListItem10 = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListItem10 == null) {
        break missingId;
      }
      ViewMytabItemRedeemListItemBinding binding_mytabRedeemListItem10 = ViewMytabItemRedeemListItemBinding.bind(mytabRedeemListItem10);

      id = R.id.mytab_redeem_list_item11;
      View mytabRedeemListItem11 = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListItem11 == null) {
        break missingId;
      }
      ViewMytabItemRedeemListItemBinding binding_mytabRedeemListItem11 = ViewMytabItemRedeemListItemBinding.bind(mytabRedeemListItem11);

      id = R.id.mytab_redeem_list_item20;
      View mytabRedeemListItem20 = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListItem20 == null) {
        break missingId;
      }
      ViewMytabItemRedeemListItemBinding binding_mytabRedeemListItem20 = ViewMytabItemRedeemListItemBinding.bind(mytabRedeemListItem20);

      id = R.id.mytab_redeem_list_item21;
      View mytabRedeemListItem21 = ViewBindings.findChildViewById(rootView, id);
      if (mytabRedeemListItem21 == null) {
        break missingId;
      }
      ViewMytabItemRedeemListItemBinding binding_mytabRedeemListItem21 = ViewMytabItemRedeemListItemBinding.bind(mytabRedeemListItem21);

      // Reached only when all twelve lookups succeeded, so every argument is non-null.
      return new ViewMytabItemRedeemListBinding((ConstraintLayout) rootView, guidelineVertical50,
          mytabRedeemListBottomBarrier, mytabRedeemListBottomSeeMore, mytabRedeemListErrorView,
          mytabRedeemListHeader, binding_mytabRedeemListItem00, binding_mytabRedeemListItem01,
          binding_mytabRedeemListItem10, binding_mytabRedeemListItem11, binding_mytabRedeemListItem20,
          binding_mytabRedeemListItem21);
    }
    // id holds the id of the first failed lookup, because each step sets id before searching.
    // getResourceName renders it as package:type/entry, e.g. one ending in
    // id/mytab_redeem_list_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
