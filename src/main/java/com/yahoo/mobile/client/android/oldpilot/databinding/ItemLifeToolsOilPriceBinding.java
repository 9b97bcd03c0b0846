/*
 * Binds the item_life_tools_oil_price layout to typed fields. Ten children are found by id, and
 * one more field is simply the ConstraintLayout root under a second name. Both inflate overloads
 * funnel into bind, which checks each id in order and throws with the name of the first missing
 * one. A returned binding therefore holds no null views.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsOilPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast; the gap and hint
   * triangle fields are the same.
   */
  @NonNull
  public final View lifeToolsOilPriceBackground;

  /**
   * Not looked up by id: bind stores the root itself here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout lifeToolsOilPriceConstraintlayout;

  @NonNull
  public final View lifeToolsOilPriceGap;

  @NonNull
  public final LinearLayout lifeToolsOilPriceHint;

  @NonNull
  public final TextView lifeToolsOilPriceHintText;

  @NonNull
  public final View lifeToolsOilPriceHintTriangle;

  @NonNull
  public final ConstraintLayout lifeToolsOilPricePriceChange;

  @NonNull
  public final ImageView lifeToolsOilPricePriceChangeIndicator;

  @NonNull
  public final TextView lifeToolsOilPricePriceChangeText;

  @NonNull
  public final TextView lifeToolsOilPricePriceChangeUnit;

  @NonNull
  public final TextView lifeToolsOilPriceTimeInfo;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemLifeToolsOilPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lifeToolsOilPriceBackground,
      @NonNull ConstraintLayout lifeToolsOilPriceConstraintlayout,
      @NonNull View lifeToolsOilPriceGap, @NonNull LinearLayout lifeToolsOilPriceHint,
      @NonNull TextView lifeToolsOilPriceHintText, @NonNull View lifeToolsOilPriceHintTriangle,
      @NonNull ConstraintLayout lifeToolsOilPricePriceChange,
      @NonNull ImageView lifeToolsOilPricePriceChangeIndicator,
      @NonNull TextView lifeToolsOilPricePriceChangeText,
      @NonNull TextView lifeToolsOilPricePriceChangeUnit,
      @NonNull TextView lifeToolsOilPriceTimeInfo) {
    this.rootView = rootView;
    this.lifeToolsOilPriceBackground = lifeToolsOilPriceBackground;
    this.lifeToolsOilPriceConstraintlayout = lifeToolsOilPriceConstraintlayout;
    this.lifeToolsOilPriceGap = lifeToolsOilPriceGap;
    this.lifeToolsOilPriceHint = lifeToolsOilPriceHint;
    this.lifeToolsOilPriceHintText = lifeToolsOilPriceHintText;
    this.lifeToolsOilPriceHintTriangle = lifeToolsOilPriceHintTriangle;
    this.lifeToolsOilPricePriceChange = lifeToolsOilPricePriceChange;
    this.lifeToolsOilPricePriceChangeIndicator = lifeToolsOilPricePriceChangeIndicator;
    this.lifeToolsOilPricePriceChangeText = lifeToolsOilPricePriceChangeText;
    this.lifeToolsOilPricePriceChangeUnit = lifeToolsOilPricePriceChangeUnit;
    this.lifeToolsOilPriceTimeInfo = lifeToolsOilPriceTimeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as lifeToolsOilPriceConstraintlayout.
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsOilPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams until the caller
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsOilPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated view itself. Any attaching
    // happens below, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.item_life_tools_oil_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsOilPriceBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the failure path below can report which view was missing.
    int id;
    missingId: {
      id = R.id.life_tools_oil_price_background;
      View lifeToolsOilPriceBackground = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPriceBackground == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException even if a later id would also have been missing.
      ConstraintLayout lifeToolsOilPriceConstraintlayout = (ConstraintLayout) rootView;

      id = R.id.life_tools_oil_price_gap;
      View lifeToolsOilPriceGap = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPriceGap == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_hint;
      // The result is cast to LinearLayout through the variable type, so a different view class
      // under this id fails with ClassCastException, not the missing-view error.
      LinearLayout lifeToolsOilPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPriceHint == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_hint_text;
      TextView lifeToolsOilPriceHintText = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPriceHintText == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_hint_triangle;
      View lifeToolsOilPriceHintTriangle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPriceHintTriangle == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_price_change;
      ConstraintLayout lifeToolsOilPricePriceChange = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPricePriceChange == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_price_change_indicator;
      ImageView lifeToolsOilPricePriceChangeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPricePriceChangeIndicator == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_price_change_text;
      TextView lifeToolsOilPricePriceChangeText = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPricePriceChangeText == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_price_change_unit;
      TextView lifeToolsOilPricePriceChangeUnit = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPricePriceChangeUnit == null) {
        break missingId;
      }

      id = R.id.life_tools_oil_price_time_info;
      TextView lifeToolsOilPriceTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsOilPriceTimeInfo == null) {
        break missingId;
      }

      // Casts the root a second time for the private root field; it refers to the same object as
      // the cast made earlier.
      return new ItemLifeToolsOilPriceBinding((ConstraintLayout) rootView, lifeToolsOilPriceBackground,
          lifeToolsOilPriceConstraintlayout, lifeToolsOilPriceGap, lifeToolsOilPriceHint,
          lifeToolsOilPriceHintText, lifeToolsOilPriceHintTriangle, lifeToolsOilPricePriceChange,
          lifeToolsOilPricePriceChangeIndicator, lifeToolsOilPricePriceChangeText,
          lifeToolsOilPricePriceChangeUnit, lifeToolsOilPriceTimeInfo);
    }
    // Reached only through a break; id still holds the value that failed, and getResourceName
    // turns it into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
