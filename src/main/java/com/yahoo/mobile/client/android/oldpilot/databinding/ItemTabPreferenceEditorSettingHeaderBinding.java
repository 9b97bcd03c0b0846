/*
 * Wraps the item_tab_preference_editor_setting_header layout in an object whose fields hold its
 * root ConstraintLayout and its two TextViews. Both inflate overloads end in bind. bind looks the
 * children up by id and either builds the binding or throws an exception naming the first id it
 * could not find, so a binding never holds a null view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemTabPreferenceEditorSettingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tabPreferenceEditorOnboardingEditorRestore;

  @NonNull
  public final TextView tabPreferenceEditorOnboardingEditorTitle;

  /**
   * Private, so instances come only from bind, and bind has already checked every view for null.
   */
  private ItemTabPreferenceEditorSettingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tabPreferenceEditorOnboardingEditorRestore,
      @NonNull TextView tabPreferenceEditorOnboardingEditorTitle) {
    this.rootView = rootView;
    this.tabPreferenceEditorOnboardingEditorRestore = tabPreferenceEditorOnboardingEditorRestore;
    this.tabPreferenceEditorOnboardingEditorTitle = tabPreferenceEditorOnboardingEditorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabPreferenceEditorSettingHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabPreferenceEditorSettingHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout parameters without attaching the view;
    // when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_tab_preference_editor_setting_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabPreferenceEditorSettingHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tab_preference_editor_onboarding_editor_restore;
      TextView tabPreferenceEditorOnboardingEditorRestore = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorOnboardingEditorRestore == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_onboarding_editor_title;
      TextView tabPreferenceEditorOnboardingEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorOnboardingEditorTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTabPreferenceEditorSettingHeaderBinding((ConstraintLayout) rootView,
          tabPreferenceEditorOnboardingEditorRestore, tabPreferenceEditorOnboardingEditorTitle);
    }
    // Reached only through a break, so id holds the lookup that failed; for a missing title the
    // message ends in id/tab_preference_editor_onboarding_editor_title, since getResourceName
    // returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
