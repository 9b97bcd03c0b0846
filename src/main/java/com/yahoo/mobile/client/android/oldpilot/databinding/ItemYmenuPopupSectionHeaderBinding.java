/*
 * Gives typed access to the section header layout: a ConstraintLayout root with an indicator view
 * and a title text. The inflate overloads build the layout and pass its root to bind, which looks
 * up the two children by id and throws on the first one absent. The root is also exposed as
 * ymenuPopupSectionRoot, so that field and getRoot return the same object.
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

public final class ItemYmenuPopupSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View ymenuPopupSectionIndicator;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout ymenuPopupSectionRoot;

  @NonNull
  public final TextView ymenuPopupSectionTitle;

  private ItemYmenuPopupSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View ymenuPopupSectionIndicator, @NonNull ConstraintLayout ymenuPopupSectionRoot,
      @NonNull TextView ymenuPopupSectionTitle) {
    this.rootView = rootView;
    this.ymenuPopupSectionIndicator = ymenuPopupSectionIndicator;
    this.ymenuPopupSectionRoot = ymenuPopupSectionRoot;
    this.ymenuPopupSectionTitle = ymenuPopupSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when it is non-null; attaching is done separately below,
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ymenu_popup_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupSectionHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.ymenu_popup_section_indicator;
      View ymenuPopupSectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSectionIndicator == null) {
        break missingId;
      }

      // The cast runs before the title lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when the title is missing.
      ConstraintLayout ymenuPopupSectionRoot = (ConstraintLayout) rootView;

      id = R.id.ymenu_popup_section_title;
      TextView ymenuPopupSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSectionTitle == null) {
        break missingId;
      }

      return new ItemYmenuPopupSectionHeaderBinding((ConstraintLayout) rootView,
          ymenuPopupSectionIndicator, ymenuPopupSectionRoot, ymenuPopupSectionTitle);
    }
    // Example: with the indicator missing, id is R.id.ymenu_popup_section_indicator and the title
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
