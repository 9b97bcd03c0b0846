/*
 * Binds a life tools answerbook item: a ConstraintLayout root with an action TextView, an icon
 * ImageView and a title TextView. inflate builds the tree, and bind finds the three children by
 * id: action first, icon second, title last. Any absent child aborts with an exception naming its
 * id, so a returned binding has all three.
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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsAnswerbookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsActionButton;

  @NonNull
  public final ImageView lifeToolsIcon;

  @NonNull
  public final TextView lifeToolsTitle;

  private ItemLifeToolsAnswerbookBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsActionButton, @NonNull ImageView lifeToolsIcon,
      @NonNull TextView lifeToolsTitle) {
    this.rootView = rootView;
    this.lifeToolsActionButton = lifeToolsActionButton;
    this.lifeToolsIcon = lifeToolsIcon;
    this.lifeToolsTitle = lifeToolsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsAnswerbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsAnswerbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach, so it returns the item
    // root. addView below attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_life_tools_answerbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsAnswerbookBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.life_tools_action_button;
      TextView lifeToolsActionButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsActionButton == null) {
        // Break leaves id at the action button's id. For example, a layout lacking both the action
        // and the icon reports only the action, the first one checked.
        break missingId;
      }

      id = R.id.life_tools_icon;
      ImageView lifeToolsIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_title;
      TextView lifeToolsTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new ItemLifeToolsAnswerbookBinding((ConstraintLayout) rootView, lifeToolsActionButton,
          lifeToolsIcon, lifeToolsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
