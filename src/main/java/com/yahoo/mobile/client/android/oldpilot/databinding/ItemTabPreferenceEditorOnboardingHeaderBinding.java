/*
 * Binds a layout with a ConstraintLayout root and four TextView children, keeping a final
 * reference to each so callers can reach them without repeated lookups. Both inflate overloads end
 * in bind, which needs all four ids to be present; the root is private and reached only through
 * getRoot. A missing child raises a NullPointerException naming its resource, and a root of
 * another type raises ClassCastException at construction.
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

public final class ItemTabPreferenceEditorOnboardingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tabPreferenceEditorOnboardingDescription;

  @NonNull
  public final TextView tabPreferenceEditorOnboardingEditorRestore;

  @NonNull
  public final TextView tabPreferenceEditorOnboardingEditorTitle;

  @NonNull
  public final TextView tabPreferenceEditorOnboardingTitle;

  @NonNull
  public static ItemTabPreferenceEditorOnboardingHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is unattached and has no parent to
    // shape its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabPreferenceEditorOnboardingHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root, not the parent, is returned because attachToRoot is false. bind depends
    // on that to find the children beneath it.
    View root = inflater.inflate(R.layout.item_tab_preference_editor_onboarding_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabPreferenceEditorOnboardingHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookups run description, editor restore, editor title, then title. Since all four are
    // TextViews, the order only decides which id an error names.
    missingId: {
      id = R.id.tab_preference_editor_onboarding_description;
      TextView tabPreferenceEditorOnboardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorOnboardingDescription == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_onboarding_editor_restore;
      // Example: if both editor ids are missing, the first break comes here and the message names
      // tab_preference_editor_onboarding_editor_restore, not the editor title.
      TextView tabPreferenceEditorOnboardingEditorRestore = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorOnboardingEditorRestore == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_onboarding_editor_title;
      TextView tabPreferenceEditorOnboardingEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorOnboardingEditorTitle == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_onboarding_title;
      TextView tabPreferenceEditorOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorOnboardingTitle == null) {
        break missingId;
      }

      // Reaching this return means every lookup succeeded, so the constructor receives four
      // non-null TextViews.
      return new ItemTabPreferenceEditorOnboardingHeaderBinding((ConstraintLayout) rootView,
          tabPreferenceEditorOnboardingDescription, tabPreferenceEditorOnboardingEditorRestore,
          tabPreferenceEditorOnboardingEditorTitle, tabPreferenceEditorOnboardingTitle);
    }
    // Only reached by a break, with id holding the id of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ItemTabPreferenceEditorOnboardingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tabPreferenceEditorOnboardingDescription,
      @NonNull TextView tabPreferenceEditorOnboardingEditorRestore,
      @NonNull TextView tabPreferenceEditorOnboardingEditorTitle,
      @NonNull TextView tabPreferenceEditorOnboardingTitle) {
    // The fields are final and set once here, so the references stay tied to this inflated tree
    // for the life of the binding.
    this.rootView = rootView;
    this.tabPreferenceEditorOnboardingDescription = tabPreferenceEditorOnboardingDescription;
    this.tabPreferenceEditorOnboardingEditorRestore = tabPreferenceEditorOnboardingEditorRestore;
    this.tabPreferenceEditorOnboardingEditorTitle = tabPreferenceEditorOnboardingEditorTitle;
    this.tabPreferenceEditorOnboardingTitle = tabPreferenceEditorOnboardingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
