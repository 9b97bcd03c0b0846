/*
 * Wraps the horoscope item layout, a ConstraintLayout root holding a title, a description, an icon
 * and five star images, all of them required. Both inflate overloads build the tree and pass it to
 * bind. bind resolves the eight children by id in a fixed order before the private constructor
 * stores them, so a returned binding has no null field. A missing child throws a
 * NullPointerException naming its resource, and a root of another type throws ClassCastException
 * on the ConstraintLayout cast.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsHoroscopeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsHoroscopeDescription;

  @NonNull
  public final ImageView lifeToolsHoroscopeIcon;

  /**
   * The five stars are separate fields rather than an array, so code that shows a rating has to
   * set each of Star1 to Star5 by name.
   */
  @NonNull
  public final ImageView lifeToolsHoroscopeStar1;

  @NonNull
  public final ImageView lifeToolsHoroscopeStar2;

  @NonNull
  public final ImageView lifeToolsHoroscopeStar3;

  @NonNull
  public final ImageView lifeToolsHoroscopeStar4;

  @NonNull
  public final ImageView lifeToolsHoroscopeStar5;

  @NonNull
  public final TextView lifeToolsHoroscopeTitle;

  /**
   * Private, so instances come only from bind, after all eight lookups have returned non-null
   * views.
   */
  private ItemLifeToolsHoroscopeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsHoroscopeDescription, @NonNull ImageView lifeToolsHoroscopeIcon,
      @NonNull ImageView lifeToolsHoroscopeStar1, @NonNull ImageView lifeToolsHoroscopeStar2,
      @NonNull ImageView lifeToolsHoroscopeStar3, @NonNull ImageView lifeToolsHoroscopeStar4,
      @NonNull ImageView lifeToolsHoroscopeStar5, @NonNull TextView lifeToolsHoroscopeTitle) {
    this.rootView = rootView;
    this.lifeToolsHoroscopeDescription = lifeToolsHoroscopeDescription;
    this.lifeToolsHoroscopeIcon = lifeToolsHoroscopeIcon;
    this.lifeToolsHoroscopeStar1 = lifeToolsHoroscopeStar1;
    this.lifeToolsHoroscopeStar2 = lifeToolsHoroscopeStar2;
    this.lifeToolsHoroscopeStar3 = lifeToolsHoroscopeStar3;
    this.lifeToolsHoroscopeStar4 = lifeToolsHoroscopeStar4;
    this.lifeToolsHoroscopeStar5 = lifeToolsHoroscopeStar5;
    this.lifeToolsHoroscopeTitle = lifeToolsHoroscopeTitle;
  }

  /**
   * Returns the root typed as ConstraintLayout, so it can be attached or used as an item view
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsHoroscopeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and false: the item is built without a parent's layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsHoroscopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; parent must be non-null when attachToParent
    // is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_life_tools_horoscope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsHoroscopeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the failing view's id.
    // Lookups run description, icon, star_1 to star_5, then title, so with star_3 and title both
    // missing the message names star_3, checked fifth against eighth.
    missingId: {
      id = R.id.life_tools_horoscope_description;
      TextView lifeToolsHoroscopeDescription = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeDescription == null) {
        break missingId;
      }

      id = R.id.life_tools_horoscope_icon;
      ImageView lifeToolsHoroscopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeIcon == null) {
        break missingId;
      }

      // The star ids are checked in ascending order, so a layout missing star_2 and star_4 reports
      // only star_2.
      id = R.id.life_tools_horoscope_star_1;
      ImageView lifeToolsHoroscopeStar1 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeStar1 == null) {
        break missingId;
      }

      id = R.id.life_tools_horoscope_star_2;
      ImageView lifeToolsHoroscopeStar2 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeStar2 == null) {
        break missingId;
      }

      id = R.id.life_tools_horoscope_star_3;
      ImageView lifeToolsHoroscopeStar3 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeStar3 == null) {
        break missingId;
      }

      id = R.id.life_tools_horoscope_star_4;
      ImageView lifeToolsHoroscopeStar4 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeStar4 == null) {
        break missingId;
      }

      id = R.id.life_tools_horoscope_star_5;
      ImageView lifeToolsHoroscopeStar5 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeStar5 == null) {
        break missingId;
      }

      id = R.id.life_tools_horoscope_title;
      TextView lifeToolsHoroscopeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsHoroscopeTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout, even when all
      // eight children were found.
      return new ItemLifeToolsHoroscopeBinding((ConstraintLayout) rootView,
          lifeToolsHoroscopeDescription, lifeToolsHoroscopeIcon, lifeToolsHoroscopeStar1,
          lifeToolsHoroscopeStar2, lifeToolsHoroscopeStar3, lifeToolsHoroscopeStar4,
          lifeToolsHoroscopeStar5, lifeToolsHoroscopeTitle);
    }
    // Reached only through a break above; getResourceName turns the numeric id into its
    // package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
