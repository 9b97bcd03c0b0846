/*
 * Gives typed access to twenty-one child views of the tds_fragment_c2c_profile_settings layout,
 * under a root that must be a ConstraintLayout. The children are images and their edit controls,
 * text labels, a FlexboxLayout, two text input pairs, a NestedScrollView and plain Views.
 * Inflating through either overload, or calling bind directly, leads to the same check: bind
 * fetches every child by id in alphabetical id order and builds the holder only when none is
 * missing. A missing child raises a NullPointerException with that id's resource name, so a
 * returned instance never has a null field and keeps no state beyond these references.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cProfileSettingsBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView tdsAvatar;

  @NonNull
  public final ImageView tdsAvatarEdit;

  @NonNull
  public final ImageView tdsBack;

  @NonNull
  public final ImageView tdsBackgroundEdit;

  @NonNull
  public final TextView tdsCustomTag;

  @NonNull
  public final TextView tdsCustomTagAdd;

  /**
   * Typed as FlexboxLayout, so the view at this id must be that class or a subclass, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final FlexboxLayout tdsCustomTagContainer;

  @NonNull
  public final TextView tdsCustomTagTip;

  /**
   * tdsDivider, tdsFooter and tdsPrivacyContainer are typed only as View. Any view class satisfies
   * them, and callers get no class-specific methods.
   */
  @NonNull
  public final View tdsDivider;

  @NonNull
  public final View tdsFooter;

  @NonNull
  public final TextView tdsId;

  /**
   * The edit text and its TextInputLayout are each fetched by their own id; neither field is
   * derived from the other.
   */
  @NonNull
  public final TextInputEditText tdsIdEdit;

  @NonNull
  public final TextInputLayout tdsIdInputLayout;

  @NonNull
  public final ShapeableImageView tdsIvBackground;

  @NonNull
  public final TextView tdsName;

  @NonNull
  public final TextView tdsPrivacy;

  @NonNull
  public final View tdsPrivacyContainer;

  /**
   * Lookups search the whole subtree below each direct child of the root, so any views nested
   * inside this scroll view are also found.
   */
  @NonNull
  public final NestedScrollView tdsScrollView;

  @NonNull
  public final TextView tdsSelfIntroduction;

  @NonNull
  public final TextInputEditText tdsSelfIntroductionEdit;

  @NonNull
  public final TextInputLayout tdsSelfIntroductionInputLayout;

  private TdsFragmentC2cProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView tdsAvatar, @NonNull ImageView tdsAvatarEdit,
      @NonNull ImageView tdsBack, @NonNull ImageView tdsBackgroundEdit,
      @NonNull TextView tdsCustomTag, @NonNull TextView tdsCustomTagAdd,
      @NonNull FlexboxLayout tdsCustomTagContainer, @NonNull TextView tdsCustomTagTip,
      @NonNull View tdsDivider, @NonNull View tdsFooter, @NonNull TextView tdsId,
      @NonNull TextInputEditText tdsIdEdit, @NonNull TextInputLayout tdsIdInputLayout,
      @NonNull ShapeableImageView tdsIvBackground, @NonNull TextView tdsName,
      @NonNull TextView tdsPrivacy, @NonNull View tdsPrivacyContainer,
      @NonNull NestedScrollView tdsScrollView, @NonNull TextView tdsSelfIntroduction,
      @NonNull TextInputEditText tdsSelfIntroductionEdit,
      @NonNull TextInputLayout tdsSelfIntroductionInputLayout) {
    this.rootView = rootView;
    this.tdsAvatar = tdsAvatar;
    this.tdsAvatarEdit = tdsAvatarEdit;
    this.tdsBack = tdsBack;
    this.tdsBackgroundEdit = tdsBackgroundEdit;
    this.tdsCustomTag = tdsCustomTag;
    this.tdsCustomTagAdd = tdsCustomTagAdd;
    this.tdsCustomTagContainer = tdsCustomTagContainer;
    this.tdsCustomTagTip = tdsCustomTagTip;
    this.tdsDivider = tdsDivider;
    this.tdsFooter = tdsFooter;
    this.tdsId = tdsId;
    this.tdsIdEdit = tdsIdEdit;
    this.tdsIdInputLayout = tdsIdInputLayout;
    this.tdsIvBackground = tdsIvBackground;
    this.tdsName = tdsName;
    this.tdsPrivacy = tdsPrivacy;
    this.tdsPrivacyContainer = tdsPrivacyContainer;
    this.tdsScrollView = tdsScrollView;
    this.tdsSelfIntroduction = tdsSelfIntroduction;
    this.tdsSelfIntroductionEdit = tdsSelfIntroductionEdit;
    this.tdsSelfIntroductionInputLayout = tdsSelfIntroductionInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are resolved from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. Here parent only informs layout params, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_settings, parent, false);
    if (attachToParent) {
      // Runs before bind, so when a child is missing the exception is thrown after root has
      // already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      // Ids are checked alphabetically, matching field order. If an earlier id disappears from the
      // layout, that changes which name the error reports.
      id = R.id.tds_avatar;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails here
      // and the error reports tds_avatar.
      ShapeableImageView tdsAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsAvatar == null) {
        break missingId;
      }

      id = R.id.tds_avatar_edit;
      ImageView tdsAvatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsAvatarEdit == null) {
        break missingId;
      }

      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_background_edit;
      ImageView tdsBackgroundEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsBackgroundEdit == null) {
        break missingId;
      }

      id = R.id.tds_custom_tag;
      TextView tdsCustomTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsCustomTag == null) {
        break missingId;
      }

      id = R.id.tds_custom_tag_add;
      TextView tdsCustomTagAdd = ViewBindings.findChildViewById(rootView, id);
      if (tdsCustomTagAdd == null) {
        break missingId;
      }

      id = R.id.tds_custom_tag_container;
      FlexboxLayout tdsCustomTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsCustomTagContainer == null) {
        break missingId;
      }

      id = R.id.tds_custom_tag_tip;
      TextView tdsCustomTagTip = ViewBindings.findChildViewById(rootView, id);
      if (tdsCustomTagTip == null) {
        break missingId;
      }

      id = R.id.tds_divider;
      View tdsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsDivider == null) {
        break missingId;
      }

      // Example: if both tds_footer and tds_name are absent, nine lookups succeed, the tenth
      // (tds_footer) breaks out, and tds_name is never searched.
      id = R.id.tds_footer;
      View tdsFooter = ViewBindings.findChildViewById(rootView, id);
      if (tdsFooter == null) {
        break missingId;
      }

      id = R.id.tds_id;
      TextView tdsId = ViewBindings.findChildViewById(rootView, id);
      if (tdsId == null) {
        break missingId;
      }

      id = R.id.tds_id_edit;
      TextInputEditText tdsIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdEdit == null) {
        break missingId;
      }

      id = R.id.tds_id_input_layout;
      TextInputLayout tdsIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdInputLayout == null) {
        break missingId;
      }

      id = R.id.tds_iv_background;
      ShapeableImageView tdsIvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBackground == null) {
        break missingId;
      }

      id = R.id.tds_name;
      TextView tdsName = ViewBindings.findChildViewById(rootView, id);
      if (tdsName == null) {
        break missingId;
      }

      id = R.id.tds_privacy;
      TextView tdsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrivacy == null) {
        break missingId;
      }

      id = R.id.tds_privacy_container;
      View tdsPrivacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrivacyContainer == null) {
        break missingId;
      }

      id = R.id.tds_scroll_view;
      // A NestedScrollView is required at this id; a plain ScrollView would fail the unchecked
      // cast.
      NestedScrollView tdsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsScrollView == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction;
      TextView tdsSelfIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroduction == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_edit;
      TextInputEditText tdsSelfIntroductionEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionEdit == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_input_layout;
      TextInputLayout tdsSelfIntroductionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionInputLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups return non-null views. The root cast is the last
      // check and throws ClassCastException for a root of another type.
      return new TdsFragmentC2cProfileSettingsBinding((ConstraintLayout) rootView, tdsAvatar,
          tdsAvatarEdit, tdsBack, tdsBackgroundEdit, tdsCustomTag, tdsCustomTagAdd,
          tdsCustomTagContainer, tdsCustomTagTip, tdsDivider, tdsFooter, tdsId, tdsIdEdit,
          tdsIdInputLayout, tdsIvBackground, tdsName, tdsPrivacy, tdsPrivacyContainer,
          tdsScrollView, tdsSelfIntroduction, tdsSelfIntroductionEdit, tdsSelfIntroductionInputLayout);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tds_footer". An id unknown to these resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
