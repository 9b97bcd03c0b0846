/*
 * Wraps the earthquake card layout, a RelativeLayout root with twelve required child views, so
 * callers reach each text and image view through a typed final field instead of repeated lookups.
 * Both inflate overloads build the view tree and hand it to bind. bind resolves every child by id
 * in a fixed order and only then calls the private constructor, so a returned binding has no null
 * field. A missing child stops bind with a NullPointerException naming that view's resource, and a
 * root of another type fails the RelativeLayout cast with a ClassCastException.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsEarthquakeBinding implements ViewBinding {
  /**
   * The bound root, handed out through getRoot; the same object is also exposed as the public
   * container field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardAreaIntensityUnit;

  @NonNull
  public final TextView cardAreaIntensityValue;

  @NonNull
  public final TextView cardFocalDepth;

  @NonNull
  public final TextView cardFocalDepthValue;

  @NonNull
  public final TextView cardLocation;

  @NonNull
  public final TextView cardMagnitude;

  @NonNull
  public final TextView cardMagnitudeValue;

  @NonNull
  public final ImageView cardMainImage;

  @NonNull
  public final ImageView cardRefreshIcon;

  @NonNull
  public final TextView cardTime;

  @NonNull
  public final TextView cardTopTitle;

  @NonNull
  public final TextView cardUpdateText;

  /**
   * Not looked up by id: bind sets it to the root view itself, so container and getRoot() return
   * one and the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * Private so that bind is the only way to build an instance, which means every view has passed
   * its null check before it is stored here.
   */
  private ItemLifeToolsEarthquakeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardAreaIntensityUnit, @NonNull TextView cardAreaIntensityValue,
      @NonNull TextView cardFocalDepth, @NonNull TextView cardFocalDepthValue,
      @NonNull TextView cardLocation, @NonNull TextView cardMagnitude,
      @NonNull TextView cardMagnitudeValue, @NonNull ImageView cardMainImage,
      @NonNull ImageView cardRefreshIcon, @NonNull TextView cardTime,
      @NonNull TextView cardTopTitle, @NonNull TextView cardUpdateText,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.cardAreaIntensityUnit = cardAreaIntensityUnit;
    this.cardAreaIntensityValue = cardAreaIntensityValue;
    this.cardFocalDepth = cardFocalDepth;
    this.cardFocalDepthValue = cardFocalDepthValue;
    this.cardLocation = cardLocation;
    this.cardMagnitude = cardMagnitude;
    this.cardMagnitudeValue = cardMagnitudeValue;
    this.cardMainImage = cardMainImage;
    this.cardRefreshIcon = cardRefreshIcon;
    this.cardTime = cardTime;
    this.cardTopTitle = cardTopTitle;
    this.cardUpdateText = cardUpdateText;
    this.container = container;
  }

  /**
   * Returns the root typed as RelativeLayout, so callers can add it to a parent or use it as an
   * item view without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsEarthquakeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the tree is built without a parent's layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsEarthquakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from parent
    // while the attach is done by hand below; parent must be non-null whenever attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.item_life_tools_earthquake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsEarthquakeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null and breaks out, id
    // already holds the failing view's id. The order below decides which view is reported when
    // several are absent: with card_location and card_time both missing, the message names
    // card_location, since it is checked fifth and card_time tenth.
    missingId: {
      id = R.id.card_area_intensity_unit;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // instead of throwing when no view has the id.
      TextView cardAreaIntensityUnit = ViewBindings.findChildViewById(rootView, id);
      if (cardAreaIntensityUnit == null) {
        break missingId;
      }

      id = R.id.card_area_intensity_value;
      TextView cardAreaIntensityValue = ViewBindings.findChildViewById(rootView, id);
      if (cardAreaIntensityValue == null) {
        break missingId;
      }

      id = R.id.card_focal_depth;
      TextView cardFocalDepth = ViewBindings.findChildViewById(rootView, id);
      if (cardFocalDepth == null) {
        break missingId;
      }

      id = R.id.card_focal_depth_value;
      TextView cardFocalDepthValue = ViewBindings.findChildViewById(rootView, id);
      if (cardFocalDepthValue == null) {
        break missingId;
      }

      id = R.id.card_location;
      TextView cardLocation = ViewBindings.findChildViewById(rootView, id);
      if (cardLocation == null) {
        break missingId;
      }

      id = R.id.card_magnitude;
      TextView cardMagnitude = ViewBindings.findChildViewById(rootView, id);
      if (cardMagnitude == null) {
        break missingId;
      }

      id = R.id.card_magnitude_value;
      TextView cardMagnitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (cardMagnitudeValue == null) {
        break missingId;
      }

      id = R.id.card_main_image;
      ImageView cardMainImage = ViewBindings.findChildViewById(rootView, id);
      if (cardMainImage == null) {
        break missingId;
      }

      id = R.id.card_refresh_icon;
      ImageView cardRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardRefreshIcon == null) {
        break missingId;
      }

      id = R.id.card_time;
      TextView cardTime = ViewBindings.findChildViewById(rootView, id);
      if (cardTime == null) {
        break missingId;
      }

      id = R.id.card_top_title;
      TextView cardTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTopTitle == null) {
        break missingId;
      }

      id = R.id.card_update_text;
      TextView cardUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (cardUpdateText == null) {
        break missingId;
      }

      // The root doubles as the container field; this cast and the one in the constructor call
      // below throw ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ItemLifeToolsEarthquakeBinding((RelativeLayout) rootView, cardAreaIntensityUnit,
          cardAreaIntensityValue, cardFocalDepth, cardFocalDepthValue, cardLocation, cardMagnitude,
          cardMagnitudeValue, cardMainImage, cardRefreshIcon, cardTime, cardTopTitle,
          cardUpdateText, container);
    }
    // Reached only through a break above; getResourceName turns the numeric id into its full
    // resource name in the form package:id/entry, so a missing card_time yields a message ending
    // in id/card_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
