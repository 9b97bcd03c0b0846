/*
 * Binds a layout with a ConstraintLayout root holding a CardView and a TextView, and keeps final
 * references to both. Inflating with or without a parent leads to bind, which finds the card first
 * and the text second. If either is missing it throws with that id's resource name; otherwise the
 * constructor stores the three views and getRoot returns the root.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemTabPreferenceEditorFixedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView tabPreferenceEditorFixedItemCard;

  @NonNull
  public final TextView tabPreferenceEditorFixedItemName;

  @NonNull
  public static ItemTabPreferenceEditorFixedBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree, so the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabPreferenceEditorFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout root, which bind casts to
    // ConstraintLayout. The parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.item_tab_preference_editor_fixed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabPreferenceEditorFixedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tab_preference_editor_fixed_item_card;
      // The field is typed CardView, so a view with this id of an incompatible type fails with
      // ClassCastException rather than the missing-view exception.
      CardView tabPreferenceEditorFixedItemCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorFixedItemCard == null) {
        break missingId;
      }

      id = R.id.tab_preference_editor_fixed_item_name;
      TextView tabPreferenceEditorFixedItemName = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceEditorFixedItemName == null) {
        break missingId;
      }

      // Example: with both children present, rootView, card and name are stored, and the labeled
      // block is left by this return, skipping the throw.
      return new ItemTabPreferenceEditorFixedBinding((ConstraintLayout) rootView,
          tabPreferenceEditorFixedItemCard, tabPreferenceEditorFixedItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ItemTabPreferenceEditorFixedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView tabPreferenceEditorFixedItemCard,
      @NonNull TextView tabPreferenceEditorFixedItemName) {
    this.rootView = rootView;
    this.tabPreferenceEditorFixedItemCard = tabPreferenceEditorFixedItemCard;
    this.tabPreferenceEditorFixedItemName = tabPreferenceEditorFixedItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
