/*
 * Holds direct references to the views of the skin-setting onboarding layout, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or calls bind on a view tree it already has. bind
 * resolves all sixteen child views by ID and passes them, with the root, to the private
 * constructor. Every field is final and set once. If any view is missing, no binding is returned,
 * and a NullPointerException names the first absent ID in lookup order.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Every public field is non-null once an instance exists, because bind calls the constructor only
 * after each lookup has succeeded.
 */
public final class FragmentSkinSettingOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView skinSettingActionButton;

  @NonNull
  public final Space skinSettingBottomSpace;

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
  public final TextView skinSettingDescription;

  @NonNull
  public final TextView skinSettingIsDark;

  @NonNull
  public final Guideline skinSettingPageLeft;

  @NonNull
  public final Guideline skinSettingPageRight;

  @NonNull
  public final ImageView skinSettingPanelBackground;

  /**
   * Typed as LottieAnimationView, so callers can use the animation API directly instead of casting
   * a plain View.
   */
  @NonNull
  public final LottieAnimationView skinSettingPreview;

  @NonNull
  public final TextView skinSettingSectionTitle;

  @NonNull
  public final TextView skinSettingTitle;

  /**
   * Private so that instances come only from bind, which guarantees that none of the arguments is
   * null.
   */
  private FragmentSkinSettingOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView skinSettingActionButton, @NonNull Space skinSettingBottomSpace,
      @NonNull ImageView skinSettingButtonDefault, @NonNull ImageView skinSettingButtonDefaultCheck,
      @NonNull ImageView skinSettingButtonDefaultFrame, @NonNull ImageView skinSettingButtonPurple,
      @NonNull ImageView skinSettingButtonPurpleCheck,
      @NonNull ImageView skinSettingButtonPurpleFrame, @NonNull TextView skinSettingDescription,
      @NonNull TextView skinSettingIsDark, @NonNull Guideline skinSettingPageLeft,
      @NonNull Guideline skinSettingPageRight, @NonNull ImageView skinSettingPanelBackground,
      @NonNull LottieAnimationView skinSettingPreview, @NonNull TextView skinSettingSectionTitle,
      @NonNull TextView skinSettingTitle) {
    this.rootView = rootView;
    this.skinSettingActionButton = skinSettingActionButton;
    this.skinSettingBottomSpace = skinSettingBottomSpace;
    this.skinSettingButtonDefault = skinSettingButtonDefault;
    this.skinSettingButtonDefaultCheck = skinSettingButtonDefaultCheck;
    this.skinSettingButtonDefaultFrame = skinSettingButtonDefaultFrame;
    this.skinSettingButtonPurple = skinSettingButtonPurple;
    this.skinSettingButtonPurpleCheck = skinSettingButtonPurpleCheck;
    this.skinSettingButtonPurpleFrame = skinSettingButtonPurpleFrame;
    this.skinSettingDescription = skinSettingDescription;
    this.skinSettingIsDark = skinSettingIsDark;
    this.skinSettingPageLeft = skinSettingPageLeft;
    this.skinSettingPageRight = skinSettingPageRight;
    this.skinSettingPanelBackground = skinSettingPanelBackground;
    this.skinSettingPreview = skinSettingPreview;
    this.skinSettingSectionTitle = skinSettingSectionTitle;
    this.skinSettingTitle = skinSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkinSettingOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout parameters are generated for the root element and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkinSettingOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment is always false here and is done by hand below, so the returned view is the
    // inflated root itself, not the parent, and bind receives the right tree.
    View root = inflater.inflate(R.layout.fragment_skin_setting_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkinSettingOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. id is assigned
    // before each lookup, so after a break it still holds the ID that was not found. For example,
    // if the description view is absent, the eight lookups before it succeed, the break fires with
    // id set to R.id.skin_setting_description, and the later views are never searched.
    missingId: {
      id = R.id.skin_setting_action_button;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the ID. The assignment to a TextView local assumes that the found view really is
      // of that type.
      TextView skinSettingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingActionButton == null) {
        break missingId;
      }

      id = R.id.skin_setting_bottom_space;
      Space skinSettingBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingBottomSpace == null) {
        break missingId;
      }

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

      id = R.id.skin_setting_description;
      TextView skinSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingDescription == null) {
        break missingId;
      }

      id = R.id.skin_setting_is_dark;
      TextView skinSettingIsDark = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingIsDark == null) {
        break missingId;
      }

      id = R.id.skin_setting_page_left;
      Guideline skinSettingPageLeft = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingPageLeft == null) {
        break missingId;
      }

      id = R.id.skin_setting_page_right;
      Guideline skinSettingPageRight = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingPageRight == null) {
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

      id = R.id.skin_setting_title;
      TextView skinSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (skinSettingTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // makes this throw ClassCastException.
      return new FragmentSkinSettingOnboardingBinding((ConstraintLayout) rootView,
          skinSettingActionButton, skinSettingBottomSpace, skinSettingButtonDefault,
          skinSettingButtonDefaultCheck, skinSettingButtonDefaultFrame, skinSettingButtonPurple,
          skinSettingButtonPurpleCheck, skinSettingButtonPurpleFrame, skinSettingDescription,
          skinSettingIsDark, skinSettingPageLeft, skinSettingPageRight, skinSettingPanelBackground,
          skinSettingPreview, skinSettingSectionTitle, skinSettingTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, in package:type/entry
    // form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
