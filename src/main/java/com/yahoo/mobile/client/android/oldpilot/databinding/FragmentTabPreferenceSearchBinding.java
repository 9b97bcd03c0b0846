/*
 * Binds the tab-preference search layout, whose root is a ConstraintLayout holding two text views
 * and two included layouts. The inflate methods build the view tree and delegate to bind. bind
 * looks up the four children in a fixed order and returns the binding. For the two included
 * layouts, it stores their own binding objects rather than raw views. A missing child stops the
 * lookups and raises a NullPointerException naming that child's resource.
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

import com.yahoo.mobile.client.android.abu.common.databinding.CommonToolbarBinding;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentTabPreferenceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tabPreferenceSearchPreviewButton;

  @NonNull
  public final TextView tabPreferenceSearchPreviewEditHint;

  /**
   * Holds the binding object for an included layout, not a View, so its inner views are reached
   * through that binding.
   */
  @NonNull
  public final ViewTabPreferenceSearchIndicatorBinding tabPreferenceSearchPreviewEdittext;

  @NonNull
  public final CommonToolbarBinding tabPreferenceSearchPreviewToolbar;

  private FragmentTabPreferenceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tabPreferenceSearchPreviewButton,
      @NonNull TextView tabPreferenceSearchPreviewEditHint,
      @NonNull ViewTabPreferenceSearchIndicatorBinding tabPreferenceSearchPreviewEdittext,
      @NonNull CommonToolbarBinding tabPreferenceSearchPreviewToolbar) {
    this.rootView = rootView;
    this.tabPreferenceSearchPreviewButton = tabPreferenceSearchPreviewButton;
    this.tabPreferenceSearchPreviewEditHint = tabPreferenceSearchPreviewEditHint;
    this.tabPreferenceSearchPreviewEdittext = tabPreferenceSearchPreviewEdittext;
    this.tabPreferenceSearchPreviewToolbar = tabPreferenceSearchPreviewToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabPreferenceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabPreferenceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, is returned and bound;
    // the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_tab_preference_search, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabPreferenceSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports the right resource. For instance, if the
    // toolbar is missing, the first three lookups succeed and id is left at
    // R.id.tab_preference_search_preview_toolbar.
    missingId: {
      id = R.id.tab_preference_search_preview_button;
      TextView tabPreferenceSearchPreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSearchPreviewButton == null) {
        break missingId;
      }

      id = R.id.tab_preference_search_preview_edit_hint;
      TextView tabPreferenceSearchPreviewEditHint = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSearchPreviewEditHint == null) {
        break missingId;
      }

      id = R.id.tab_preference_search_preview_edittext;
      // Looked up as a plain View because its contents belong to another layout; typed access
      // comes from the nested bind call below.
      View tabPreferenceSearchPreviewEdittext = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSearchPreviewEdittext == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, and anything it throws propagates out of
      // this method, since nothing here catches it.
      ViewTabPreferenceSearchIndicatorBinding binding_tabPreferenceSearchPreviewEdittext = ViewTabPreferenceSearchIndicatorBinding.bind(tabPreferenceSearchPreviewEdittext);

      id = R.id.tab_preference_search_preview_toolbar;
      View tabPreferenceSearchPreviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSearchPreviewToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped the same way, using its layout's own binding class.
      CommonToolbarBinding binding_tabPreferenceSearchPreviewToolbar = CommonToolbarBinding.bind(tabPreferenceSearchPreviewToolbar);

      return new FragmentTabPreferenceSearchBinding((ConstraintLayout) rootView,
          tabPreferenceSearchPreviewButton, tabPreferenceSearchPreviewEditHint,
          binding_tabPreferenceSearchPreviewEdittext, binding_tabPreferenceSearchPreviewToolbar);
    }
    // Converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
