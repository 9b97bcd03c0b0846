/*
 * Gives typed access to the nine views of the fragment_skin_setting layout: two parallel groups of
 * image views, a panel background, an animated preview and a section title, all under a
 * ConstraintLayout root. inflate builds the layout and passes it to bind. bind searches each id in
 * turn and either returns an instance with every view filled in or throws, naming the first one
 * that is missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Created only by bind through the private constructor, after all nine lookups succeed, so every
 * field is non-null.
 */
public final class FragmentSkinSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The default and purple groups each have a button, a check image and a frame image. bind needs
   * all six, so both groups must be present in the layout.
   */
  @NonNull
  public final ImageView skinSettingButtonDefault;

  @NonNull
  public final ImageView skinSettingButtonDefaultCheck;

  @NonNull
  public final ImageView skinSettingButtonDefaultFrame;

  @NonNull
  public final ImageView skinSettingButtonPurple;

  @NonNull
  public final ImageView skinSettingButtonPurpleCheck;

  @NonNull
  public final ImageView skinSettingButtonPurpleFrame;

  @NonNull
  public final ImageView skinSettingPanelBackground;

  /**
   * Typed as LottieAnimationView so callers can set and play its animation without casting.
   */
  @NonNull
  public final LottieAnimationView skinSettingPreview;

  @NonNull
  public final TextView skinSettingSectionTitle;

  private FragmentSkinSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView skinSettingButtonDefault,
      @NonNull ImageView skinSettingButtonDefaultCheck,
      @NonNull ImageView skinSettingButtonDefaultFrame,
      @NonNull ImageView skinSettingButtonPurple, @NonNull ImageView skinSettingButtonPurpleCheck,
      @NonNull ImageView skinSettingButtonPurpleFrame,
      @NonNull ImageView skinSettingPanelBackground, @NonNull LottieAnimationView skinSettingPreview,
      @NonNull TextView skinSettingSectionTitle) {
    this.rootView = rootView;
    this.skinSettingButtonDefault = skinSettingButtonDefault;
    this.skinSettingButtonDefaultCheck = skinSettingButtonDefaultCheck;
    this.skinSettingButtonDefaultFrame = skinSettingButtonDefaultFrame;
    this.skinSettingButtonPurple = skinSettingButtonPurple;
    this.skinSettingButtonPurpleCheck = skinSettingButtonPurpleCheck;
    this.skinSettingButtonPurpleFrame = skinSettingButtonPurpleFrame;
    this.skinSettingPanelBackground = skinSettingPanelBackground;
    this.skinSettingPreview = skinSettingPreview;
    this.skinSettingSectionTitle = skinSettingSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters and cannot be attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only, and adding to it happens by hand just when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_skin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkinSettingBinding bind(@NonNull View rootView) {
    // Outlives the labeled block so that the error path knows which lookup broke out.
    int id;
    missingId: {
      // The search goes through the default group, then the purple group, then the panel, preview
      // and title, and stops at the first gap. For example, if both purple_check and preview are
      // absent, only skin_setting_button_purple_check is reported.
      id = R.id.skin_setting_button_default;
      ImageView skinSettingButtonDefault = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingButtonDefault == null) {
        break missingId;
      }

      id = R.id.skin_setting_button_default_check;
      ImageView skinSettingButtonDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingButtonDefaultCheck == null) {
        break missingId;
      }

      id = R.id.skin_setting_button_default_frame;
      ImageView skinSettingButtonDefaultFrame = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingButtonDefaultFrame == null) {
        break missingId;
      }

      id = R.id.skin_setting_button_purple;
      ImageView skinSettingButtonPurple = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingButtonPurple == null) {
        break missingId;
      }

      id = R.id.skin_setting_button_purple_check;
      ImageView skinSettingButtonPurpleCheck = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingButtonPurpleCheck == null) {
        break missingId;
      }

      id = R.id.skin_setting_button_purple_frame;
      ImageView skinSettingButtonPurpleFrame = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingButtonPurpleFrame == null) {
        break missingId;
      }

      id = R.id.skin_setting_panel_background;
      ImageView skinSettingPanelBackground = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingPanelBackground == null) {
        break missingId;
      }

      id = R.id.skin_setting_preview;
      LottieAnimationView skinSettingPreview = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingPreview == null) {
        break missingId;
      }

      id = R.id.skin_setting_section_title;
      TextView skinSettingSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingSectionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails here with a ClassCastException
      // instead of the missing-view error.
      return new FragmentSkinSettingBinding((ConstraintLayout) rootView, skinSettingButtonDefault,
          skinSettingButtonDefaultCheck, skinSettingButtonDefaultFrame, skinSettingButtonPurple,
          skinSettingButtonPurpleCheck, skinSettingButtonPurpleFrame, skinSettingPanelBackground,
          skinSettingPreview, skinSettingSectionTitle);
    }
    // Converts the failing id to its package:type/entry name, so the exception text shows which
    // required view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
