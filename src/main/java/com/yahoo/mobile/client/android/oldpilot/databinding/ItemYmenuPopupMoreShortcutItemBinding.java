/*
 * Binds item_ymenu_popup_more_shortcut_item: an icon, a title and a second ImageView found by id,
 * plus the root ConstraintLayout, which is exposed twice. bind looks up the three children in
 * order and stops at the first absent one to throw with its id. The field named for the root is
 * filled by casting rootView, not by a lookup. Both inflate overloads hand their root to bind.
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

public final class ItemYmenuPopupMoreShortcutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ymenuPopupMoreShortcutItemIcon;

  /**
   * Always the same object as rootView, because bind assigns it from rootView instead of searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout ymenuPopupMoreShortcutItemRoot;

  @NonNull
  public final TextView ymenuPopupMoreShortcutItemTitle;

  /**
   * Its id begins with ymenu_popup_shortcut_item rather than ymenu_popup_more_shortcut_item, and
   * the lookup uses that id exactly as written.
   */
  @NonNull
  public final ImageView ymenuPopupShortcutItemAddToggleSwitch;

  /**
   * The root arrives twice among the arguments: once as rootView and once as the root field.
   */
  private ItemYmenuPopupMoreShortcutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ymenuPopupMoreShortcutItemIcon,
      @NonNull ConstraintLayout ymenuPopupMoreShortcutItemRoot,
      @NonNull TextView ymenuPopupMoreShortcutItemTitle,
      @NonNull ImageView ymenuPopupShortcutItemAddToggleSwitch) {
    this.rootView = rootView;
    this.ymenuPopupMoreShortcutItemIcon = ymenuPopupMoreShortcutItemIcon;
    this.ymenuPopupMoreShortcutItemRoot = ymenuPopupMoreShortcutItemRoot;
    this.ymenuPopupMoreShortcutItemTitle = ymenuPopupMoreShortcutItemTitle;
    this.ymenuPopupShortcutItemAddToggleSwitch = ymenuPopupShortcutItemAddToggleSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupMoreShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupMoreShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflation, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_ymenu_popup_more_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupMoreShortcutItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ymenu_popup_more_shortcut_item_icon;
      ImageView ymenuPopupMoreShortcutItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupMoreShortcutItemIcon == null) {
        break missingId;
      }

      // Taken by cast instead of by id lookup, so this step cannot fail on a missing id; a root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout ymenuPopupMoreShortcutItemRoot = (ConstraintLayout) rootView;

      id = R.id.ymenu_popup_more_shortcut_item_title;
      TextView ymenuPopupMoreShortcutItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupMoreShortcutItemTitle == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_shortcut_item_add_toggle_switch;
      // A missing toggle view is reported only after the icon and title lookups have succeeded.
      ImageView ymenuPopupShortcutItemAddToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupShortcutItemAddToggleSwitch == null) {
        break missingId;
      }

      return new ItemYmenuPopupMoreShortcutItemBinding((ConstraintLayout) rootView,
          ymenuPopupMoreShortcutItemIcon, ymenuPopupMoreShortcutItemRoot,
          ymenuPopupMoreShortcutItemTitle, ymenuPopupShortcutItemAddToggleSwitch);
    }
    // If the title is missing, id still holds R.id.ymenu_popup_more_shortcut_item_title, because
    // the cast step between the lookups never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
