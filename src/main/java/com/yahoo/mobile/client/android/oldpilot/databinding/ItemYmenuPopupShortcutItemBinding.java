/*
 * Gives typed access to the shortcut item layout: an icon, a title, a delete toggle image and the
 * ConstraintLayout root. The inflate overloads build the layout and pass its root to bind, which
 * looks up the three children in a fixed order and throws on the first absent one. The root is
 * also exposed as ymenuPopupShortcutItemRoot, so that field and getRoot refer to one view.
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

public final class ItemYmenuPopupShortcutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView, so it has no checked state of its own.
   */
  @NonNull
  public final ImageView ymenuPopupShortcutItemDeleteToggleSwitch;

  @NonNull
  public final ImageView ymenuPopupShortcutItemIcon;

  /**
   * Same object as rootView; bind assigns both from the root it is given.
   */
  @NonNull
  public final ConstraintLayout ymenuPopupShortcutItemRoot;

  @NonNull
  public final TextView ymenuPopupShortcutItemTitle;

  private ItemYmenuPopupShortcutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ymenuPopupShortcutItemDeleteToggleSwitch,
      @NonNull ImageView ymenuPopupShortcutItemIcon,
      @NonNull ConstraintLayout ymenuPopupShortcutItemRoot,
      @NonNull TextView ymenuPopupShortcutItemTitle) {
    this.rootView = rootView;
    this.ymenuPopupShortcutItemDeleteToggleSwitch = ymenuPopupShortcutItemDeleteToggleSwitch;
    this.ymenuPopupShortcutItemIcon = ymenuPopupShortcutItemIcon;
    this.ymenuPopupShortcutItemRoot = ymenuPopupShortcutItemRoot;
    this.ymenuPopupShortcutItemTitle = ymenuPopupShortcutItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout parameters; the root is attached below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ymenu_popup_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupShortcutItemBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Lookup order is delete toggle, icon, title; when several are missing, the error names the
      // earliest in that order.
      id = R.id.ymenu_popup_shortcut_item_delete_toggle_switch;
      ImageView ymenuPopupShortcutItemDeleteToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupShortcutItemDeleteToggleSwitch == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_shortcut_item_icon;
      ImageView ymenuPopupShortcutItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupShortcutItemIcon == null) {
        break missingId;
      }

      // This cast runs before the title lookup, so a wrong root type throws ClassCastException
      // even if the title is also missing.
      ConstraintLayout ymenuPopupShortcutItemRoot = (ConstraintLayout) rootView;

      id = R.id.ymenu_popup_shortcut_item_title;
      TextView ymenuPopupShortcutItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupShortcutItemTitle == null) {
        break missingId;
      }

      return new ItemYmenuPopupShortcutItemBinding((ConstraintLayout) rootView,
          ymenuPopupShortcutItemDeleteToggleSwitch, ymenuPopupShortcutItemIcon,
          ymenuPopupShortcutItemRoot, ymenuPopupShortcutItemTitle);
    }
    // Example: a layout lacking only the icon leaves id at R.id.ymenu_popup_shortcut_item_icon,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
