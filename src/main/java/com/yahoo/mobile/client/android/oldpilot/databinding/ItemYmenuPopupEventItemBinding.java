/*
 * Binds item_ymenu_popup_event_item, whose root ConstraintLayout holds nine required child views
 * of several types. bind checks them one at a time, in the order the fields are declared, and
 * stops at the first absent one. A layout change that drops or renames any of these ids therefore
 * shows up as an exception on the first bind rather than as a null field later. The inflate
 * overloads only build the view tree and hand its root to bind.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemYmenuPopupEventItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ymenuPopupEventItemActionEdit;

  @NonNull
  public final LinearLayout ymenuPopupEventItemContainer;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies the lookup, and callers
   * get no narrower type.
   */
  @NonNull
  public final View ymenuPopupEventItemDivider1;

  @NonNull
  public final View ymenuPopupEventItemDivider2;

  @NonNull
  public final ImageView ymenuPopupEventItemIcon;

  @NonNull
  public final TextView ymenuPopupEventItemText1;

  @NonNull
  public final TextView ymenuPopupEventItemText2;

  @NonNull
  public final TextView ymenuPopupEventItemText3;

  @NonNull
  public final TextView ymenuPopupEventItemTitle;

  /**
   * The argument order matches the lookup order in bind; several parameters share the TextView
   * type, so swapping two of them would still compile and put views in the wrong fields.
   */
  private ItemYmenuPopupEventItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ymenuPopupEventItemActionEdit,
      @NonNull LinearLayout ymenuPopupEventItemContainer, @NonNull View ymenuPopupEventItemDivider1,
      @NonNull View ymenuPopupEventItemDivider2, @NonNull ImageView ymenuPopupEventItemIcon,
      @NonNull TextView ymenuPopupEventItemText1, @NonNull TextView ymenuPopupEventItemText2,
      @NonNull TextView ymenuPopupEventItemText3, @NonNull TextView ymenuPopupEventItemTitle) {
    this.rootView = rootView;
    this.ymenuPopupEventItemActionEdit = ymenuPopupEventItemActionEdit;
    this.ymenuPopupEventItemContainer = ymenuPopupEventItemContainer;
    this.ymenuPopupEventItemDivider1 = ymenuPopupEventItemDivider1;
    this.ymenuPopupEventItemDivider2 = ymenuPopupEventItemDivider2;
    this.ymenuPopupEventItemIcon = ymenuPopupEventItemIcon;
    this.ymenuPopupEventItemText1 = ymenuPopupEventItemText1;
    this.ymenuPopupEventItemText2 = ymenuPopupEventItemText2;
    this.ymenuPopupEventItemText3 = ymenuPopupEventItemText3;
    this.ymenuPopupEventItemTitle = ymenuPopupEventItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout parameters;
    // attachment, when requested, happens afterward and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_ymenu_popup_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupEventItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ymenu_popup_event_item_action_edit;
      TextView ymenuPopupEventItemActionEdit = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemActionEdit == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_container;
      // The result is assigned to the declared type, so a view with this id but of another class
      // fails with ClassCastException instead of coming back null.
      LinearLayout ymenuPopupEventItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemContainer == null) {
        break missingId;
      }

      // The two dividers are checked separately, so the message says which of them is missing.
      id = R.id.ymenu_popup_event_item_divider1;
      View ymenuPopupEventItemDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemDivider1 == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_divider2;
      View ymenuPopupEventItemDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemDivider2 == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_icon;
      ImageView ymenuPopupEventItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemIcon == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_text1;
      TextView ymenuPopupEventItemText1 = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemText1 == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_text2;
      TextView ymenuPopupEventItemText2 = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemText2 == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_text3;
      TextView ymenuPopupEventItemText3 = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemText3 == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_item_title;
      TextView ymenuPopupEventItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventItemTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast assumes a ConstraintLayout
      // root.
      return new ItemYmenuPopupEventItemBinding((ConstraintLayout) rootView,
          ymenuPopupEventItemActionEdit, ymenuPopupEventItemContainer, ymenuPopupEventItemDivider1,
          ymenuPopupEventItemDivider2, ymenuPopupEventItemIcon, ymenuPopupEventItemText1,
          ymenuPopupEventItemText2, ymenuPopupEventItemText3, ymenuPopupEventItemTitle);
    }
    // For example, if text2 is missing, id was last set to R.id.ymenu_popup_event_item_text2, so
    // the message names it even though text3 and title were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
