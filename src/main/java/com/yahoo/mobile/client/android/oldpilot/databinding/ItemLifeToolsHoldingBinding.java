/*
 * Wraps the holding row layout, a ConstraintLayout root with seven required children: four text
 * views, two image views and a Space. Both inflate overloads build the tree and pass it to bind,
 * which looks up each child by id and only then calls the private constructor, so a returned
 * binding has no null field. A missing child throws a NullPointerException naming that id's
 * resource, and a root that is not a ConstraintLayout throws ClassCastException.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsHoldingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsHoldingChange;

  @NonNull
  public final ImageView lifeToolsHoldingDivider;

  @NonNull
  public final TextView lifeToolsHoldingPrice;

  /**
   * A Space is still a required child: if the layout drops it or changes its id, bind fails just
   * as it would for a visible view.
   */
  @NonNull
  public final Space lifeToolsHoldingSpace;

  @NonNull
  public final TextView lifeToolsHoldingSymbol;

  @NonNull
  public final TextView lifeToolsHoldingSymbolName;

  @NonNull
  public final ImageView lifeToolsHoldingTrend;

  /**
   * Private, so bind is the only caller and it passes views only after every lookup has succeeded.
   */
  private ItemLifeToolsHoldingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsHoldingChange, @NonNull ImageView lifeToolsHoldingDivider,
      @NonNull TextView lifeToolsHoldingPrice, @NonNull Space lifeToolsHoldingSpace,
      @NonNull TextView lifeToolsHoldingSymbol, @NonNull TextView lifeToolsHoldingSymbolName,
      @NonNull ImageView lifeToolsHoldingTrend) {
    this.rootView = rootView;
    this.lifeToolsHoldingChange = lifeToolsHoldingChange;
    this.lifeToolsHoldingDivider = lifeToolsHoldingDivider;
    this.lifeToolsHoldingPrice = lifeToolsHoldingPrice;
    this.lifeToolsHoldingSpace = lifeToolsHoldingSpace;
    this.lifeToolsHoldingSymbol = lifeToolsHoldingSymbol;
    this.lifeToolsHoldingSymbolName = lifeToolsHoldingSymbolName;
    this.lifeToolsHoldingTrend = lifeToolsHoldingTrend;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers need no cast to attach it or use it as
   * an item view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsHoldingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and false: the row is built without a parent's layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsHoldingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from parent but does not attach; parent must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_life_tools_holding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsHoldingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so a break leaves it holding the failing view's id. The first
    // missing view in this order is reported: if price and symbol are both absent, the message
    // names life_tools_holding_price, since it is checked third and the symbol fifth.
    missingId: {
      id = R.id.life_tools_holding_change;
      TextView lifeToolsHoldingChange = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingChange == null) {
        break missingId;
      }

      id = R.id.life_tools_holding_divider;
      ImageView lifeToolsHoldingDivider = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingDivider == null) {
        break missingId;
      }

      id = R.id.life_tools_holding_price;
      TextView lifeToolsHoldingPrice = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingPrice == null) {
        break missingId;
      }

      id = R.id.life_tools_holding_space;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this id but another class throws ClassCastException here rather than returning
      // null.
      Space lifeToolsHoldingSpace = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingSpace == null) {
        break missingId;
      }

      id = R.id.life_tools_holding_symbol;
      TextView lifeToolsHoldingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingSymbol == null) {
        break missingId;
      }

      id = R.id.life_tools_holding_symbol_name;
      TextView lifeToolsHoldingSymbolName = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingSymbolName == null) {
        break missingId;
      }

      id = R.id.life_tools_holding_trend;
      ImageView lifeToolsHoldingTrend = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoldingTrend == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout, even when every
      // child was found.
      return new ItemLifeToolsHoldingBinding((ConstraintLayout) rootView, lifeToolsHoldingChange,
          lifeToolsHoldingDivider, lifeToolsHoldingPrice, lifeToolsHoldingSpace,
          lifeToolsHoldingSymbol, lifeToolsHoldingSymbolName, lifeToolsHoldingTrend);
    }
    // Reached only through a break; getResourceName converts id into its package:id/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
