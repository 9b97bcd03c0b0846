/*
 * Binds the item_life_tools_section_header layout, exposing its ConstraintLayout root and two
 * TextViews by id. Both inflate overloads go through bind. bind throws with the name of the first
 * id it cannot find, so a returned binding never holds a null view.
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

public final class ItemLifeToolsSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsSectionButton;

  @NonNull
  public final TextView lifeToolsSectionTitle;

  private ItemLifeToolsSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsSectionButton, @NonNull TextView lifeToolsSectionTitle) {
    this.rootView = rootView;
    this.lifeToolsSectionButton = lifeToolsSectionButton;
    this.lifeToolsSectionTitle = lifeToolsSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_life_tools_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked before the title, so if both are missing only the button's id is
      // named in the error.
      id = R.id.life_tools_section_button;
      TextView lifeToolsSectionButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsSectionButton == null) {
        break missingId;
      }

      id = R.id.life_tools_section_title;
      TextView lifeToolsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsSectionTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemLifeToolsSectionHeaderBinding((ConstraintLayout) rootView,
          lifeToolsSectionButton, lifeToolsSectionTitle);
    }
    // Turns the int id that failed into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
