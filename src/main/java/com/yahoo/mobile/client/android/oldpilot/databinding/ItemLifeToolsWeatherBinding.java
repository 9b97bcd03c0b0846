/*
 * Holds typed references to the twenty child views of the life-tools weather item layout, plus its
 * ConstraintLayout root. Callers get an instance from either inflate overload, which inflates
 * R.layout.item_life_tools_weather and passes the root to bind. They can also call bind directly
 * on a view already inflated from that layout. bind looks up every child in a fixed order and
 * either builds the binding or throws, naming the first ID it could not find. Once built, the
 * binding only hands back the stored references and keeps no other state.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Every field is final and is set once by the private constructor, which only bind calls, so a
 * binding reflects the views present when bind ran.
 */
public final class ItemLifeToolsWeatherBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it was given to ConstraintLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group helper draws nothing; setting its visibility applies to every view it
   * references, so callers can show or hide that set through this one field.
   */
  @NonNull
  public final Group lifeToolsWeatherHasPermissionGroup;

  @NonNull
  public final TextView lifeToolsWeatherNoPermissionActionButton;

  /**
   * Typed as a plain View, so only View methods such as visibility or click listeners are
   * available without a cast.
   */
  @NonNull
  public final View lifeToolsWeatherNoPermissionActionView;

  /**
   * A second Group helper, separate from the one above, so the two referenced sets can be shown or
   * hidden independently.
   */
  @NonNull
  public final Group lifeToolsWeatherNoPermissionGroup;

  @NonNull
  public final ImageView lifeToolsWeatherNoPermissionIcon;

  @NonNull
  public final TextView lifeToolsWeatherNoPermissionText;

  @NonNull
  public final ImageView weatherCardAirIcon;

  @NonNull
  public final TextView weatherCardAirValue;

  /**
   * Bound as a LottieAnimationView, so the background is driven through that class's animation API
   * rather than as a plain image.
   */
  @NonNull
  public final LottieAnimationView weatherCardBackground;

  @NonNull
  public final TextView weatherCardDistrict;

  /**
   * Guidelines only position constraints and draw nothing, yet bind treats them as required, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline weatherCardGuidelineHorizontal;

  @NonNull
  public final Guideline weatherCardGuidelineVertical;

  @NonNull
  public final ImageView weatherCardMainImage;

  @NonNull
  public final ImageView weatherCardRainfallIcon;

  @NonNull
  public final TextView weatherCardRainfallValue;

  @NonNull
  public final TextView weatherCardTemperature;

  @NonNull
  public final ImageView weatherCardTemperatureHighIcon;

  @NonNull
  public final TextView weatherCardTemperatureHighValue;

  @NonNull
  public final ImageView weatherCardTemperatureLowIcon;

  @NonNull
  public final TextView weatherCardTemperatureLowValue;

  /**
   * Private, so bind is the only way a binding is created; it stores each argument unchanged and
   * checks nothing, relying on bind having already rejected missing views.
   */
  private ItemLifeToolsWeatherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group lifeToolsWeatherHasPermissionGroup,
      @NonNull TextView lifeToolsWeatherNoPermissionActionButton,
      @NonNull View lifeToolsWeatherNoPermissionActionView,
      @NonNull Group lifeToolsWeatherNoPermissionGroup,
      @NonNull ImageView lifeToolsWeatherNoPermissionIcon,
      @NonNull TextView lifeToolsWeatherNoPermissionText, @NonNull ImageView weatherCardAirIcon,
      @NonNull TextView weatherCardAirValue, @NonNull LottieAnimationView weatherCardBackground,
      @NonNull TextView weatherCardDistrict, @NonNull Guideline weatherCardGuidelineHorizontal,
      @NonNull Guideline weatherCardGuidelineVertical, @NonNull ImageView weatherCardMainImage,
      @NonNull ImageView weatherCardRainfallIcon, @NonNull TextView weatherCardRainfallValue,
      @NonNull TextView weatherCardTemperature,
      @NonNull ImageView weatherCardTemperatureHighIcon,
      @NonNull TextView weatherCardTemperatureHighValue,
      @NonNull ImageView weatherCardTemperatureLowIcon,
      @NonNull TextView weatherCardTemperatureLowValue) {
    this.rootView = rootView;
    this.lifeToolsWeatherHasPermissionGroup = lifeToolsWeatherHasPermissionGroup;
    this.lifeToolsWeatherNoPermissionActionButton = lifeToolsWeatherNoPermissionActionButton;
    this.lifeToolsWeatherNoPermissionActionView = lifeToolsWeatherNoPermissionActionView;
    this.lifeToolsWeatherNoPermissionGroup = lifeToolsWeatherNoPermissionGroup;
    this.lifeToolsWeatherNoPermissionIcon = lifeToolsWeatherNoPermissionIcon;
    this.lifeToolsWeatherNoPermissionText = lifeToolsWeatherNoPermissionText;
    this.weatherCardAirIcon = weatherCardAirIcon;
    this.weatherCardAirValue = weatherCardAirValue;
    this.weatherCardBackground = weatherCardBackground;
    this.weatherCardDistrict = weatherCardDistrict;
    this.weatherCardGuidelineHorizontal = weatherCardGuidelineHorizontal;
    this.weatherCardGuidelineVertical = weatherCardGuidelineVertical;
    this.weatherCardMainImage = weatherCardMainImage;
    this.weatherCardRainfallIcon = weatherCardRainfallIcon;
    this.weatherCardRainfallValue = weatherCardRainfallValue;
    this.weatherCardTemperature = weatherCardTemperature;
    this.weatherCardTemperatureHighIcon = weatherCardTemperatureHighIcon;
    this.weatherCardTemperatureHighValue = weatherCardTemperatureHighValue;
    this.weatherCardTemperatureLowIcon = weatherCardTemperatureLowIcon;
    this.weatherCardTemperatureLowValue = weatherCardTemperatureLowValue;
  }

  /**
   * Returns the same view that was passed to bind, so adding it to a parent places the whole item.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from one and is not attached; the caller
   * must add getRoot() to a hierarchy for it to appear.
   */
  @NonNull
  public static ItemLifeToolsWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built for it;
    // attaching is always left false here and done by addView below when requested.
    View root = inflater.inflate(R.layout.item_life_tools_weather, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run by this point, so a layout missing a required child is attached to
    // the parent before bind throws.
    return bind(root);
  }

  /**
   * Lookups run in declaration order. If both weather_card_air_icon and weather_card_district are
   * absent, the exception names air_icon, because its lookup comes first and the block is left at
   * once.
   */
  @NonNull
  public static ItemLifeToolsWeatherBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, and only reaching the
    // end of the block returns a binding.
    missingId: {
      id = R.id.life_tools_weather_has_permission_group;
      // A view with this ID but of another type passes the null check; the implied cast at this
      // assignment then throws ClassCastException instead.
      Group lifeToolsWeatherHasPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsWeatherHasPermissionGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_weather_no_permission_action_button;
      TextView lifeToolsWeatherNoPermissionActionButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsWeatherNoPermissionActionButton == null) {
        break missingId;
      }

      id = R.id.life_tools_weather_no_permission_action_view;
      View lifeToolsWeatherNoPermissionActionView = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsWeatherNoPermissionActionView == null) {
        break missingId;
      }

      id = R.id.life_tools_weather_no_permission_group;
      Group lifeToolsWeatherNoPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsWeatherNoPermissionGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_weather_no_permission_icon;
      ImageView lifeToolsWeatherNoPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsWeatherNoPermissionIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_weather_no_permission_text;
      TextView lifeToolsWeatherNoPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsWeatherNoPermissionText == null) {
        break missingId;
      }

      id = R.id.weather_card_air_icon;
      ImageView weatherCardAirIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardAirIcon == null) {
        break missingId;
      }

      id = R.id.weather_card_air_value;
      TextView weatherCardAirValue = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardAirValue == null) {
        break missingId;
      }

      id = R.id.weather_card_background;
      LottieAnimationView weatherCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardBackground == null) {
        break missingId;
      }

      id = R.id.weather_card_district;
      TextView weatherCardDistrict = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardDistrict == null) {
        break missingId;
      }

      id = R.id.weather_card_guideline_horizontal;
      Guideline weatherCardGuidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardGuidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.weather_card_guideline_vertical;
      Guideline weatherCardGuidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardGuidelineVertical == null) {
        break missingId;
      }

      id = R.id.weather_card_main_image;
      ImageView weatherCardMainImage = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardMainImage == null) {
        break missingId;
      }

      id = R.id.weather_card_rainfall_icon;
      ImageView weatherCardRainfallIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardRainfallIcon == null) {
        break missingId;
      }

      id = R.id.weather_card_rainfall_value;
      TextView weatherCardRainfallValue = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardRainfallValue == null) {
        break missingId;
      }

      id = R.id.weather_card_temperature;
      TextView weatherCardTemperature = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardTemperature == null) {
        break missingId;
      }

      id = R.id.weather_card_temperature_high_icon;
      ImageView weatherCardTemperatureHighIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardTemperatureHighIcon == null) {
        break missingId;
      }

      id = R.id.weather_card_temperature_high_value;
      TextView weatherCardTemperatureHighValue = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardTemperatureHighValue == null) {
        break missingId;
      }

      id = R.id.weather_card_temperature_low_icon;
      ImageView weatherCardTemperatureLowIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardTemperatureLowIcon == null) {
        break missingId;
      }

      id = R.id.weather_card_temperature_low_value;
      TextView weatherCardTemperatureLowValue = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardTemperatureLowValue == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type would be.
      return new ItemLifeToolsWeatherBinding((ConstraintLayout) rootView,
          lifeToolsWeatherHasPermissionGroup, lifeToolsWeatherNoPermissionActionButton,
          lifeToolsWeatherNoPermissionActionView, lifeToolsWeatherNoPermissionGroup,
          lifeToolsWeatherNoPermissionIcon, lifeToolsWeatherNoPermissionText, weatherCardAirIcon,
          weatherCardAirValue, weatherCardBackground, weatherCardDistrict,
          weatherCardGuidelineHorizontal, weatherCardGuidelineVertical, weatherCardMainImage,
          weatherCardRainfallIcon, weatherCardRainfallValue, weatherCardTemperature,
          weatherCardTemperatureHighIcon, weatherCardTemperatureHighValue,
          weatherCardTemperatureLowIcon, weatherCardTemperatureLowValue);
    }
    // id still holds the ID whose lookup returned null; getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
