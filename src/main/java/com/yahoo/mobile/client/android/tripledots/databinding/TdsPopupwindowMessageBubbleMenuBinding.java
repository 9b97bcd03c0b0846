/*
 * Wraps the message bubble popup menu layout and holds direct references to its root and four
 * named children, so callers need no repeated id lookups. Either inflate overload inflates the
 * layout and hands the view to bind. bind resolves each child by id in a fixed order and builds
 * the instance through the private constructor. The root must be a HighlightConstraintLayout, and
 * it is stored both as the root and as tdsMessageBubblePopupWindow. If a child is absent, bind
 * throws a NullPointerException that names the first id that failed.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmojiPicker;
import com.yahoo.mobile.client.android.tripledots.ui.HighlightConstraintLayout;

public final class TdsPopupwindowMessageBubbleMenuBinding implements ViewBinding {
  @NonNull
  private final HighlightConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final HighlightConstraintLayout tdsMessageBubblePopupWindow;

  @NonNull
  public final Guideline tdsMessageBubblePopupWindowGuideline;

  @NonNull
  public final ConstraintLayout tdsMessageBubblePopupWindowMenu;

  @NonNull
  public final Flow tdsMessageBubblePopupWindowMenuFlow;

  @NonNull
  public final EmojiPicker tdsVgEmojiPicker;

  private TdsPopupwindowMessageBubbleMenuBinding(@NonNull HighlightConstraintLayout rootView,
      @NonNull HighlightConstraintLayout tdsMessageBubblePopupWindow,
      @NonNull Guideline tdsMessageBubblePopupWindowGuideline,
      @NonNull ConstraintLayout tdsMessageBubblePopupWindowMenu,
      @NonNull Flow tdsMessageBubblePopupWindowMenuFlow, @NonNull EmojiPicker tdsVgEmojiPicker) {
    this.rootView = rootView;
    this.tdsMessageBubblePopupWindow = tdsMessageBubblePopupWindow;
    this.tdsMessageBubblePopupWindowGuideline = tdsMessageBubblePopupWindowGuideline;
    this.tdsMessageBubblePopupWindowMenu = tdsMessageBubblePopupWindowMenu;
    this.tdsMessageBubblePopupWindowMenuFlow = tdsMessageBubblePopupWindowMenuFlow;
    this.tdsVgEmojiPicker = tdsVgEmojiPicker;
  }

  @Override
  @NonNull
  public HighlightConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsPopupwindowMessageBubbleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsPopupwindowMessageBubbleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent, when given, only supplies layout params. Attaching
    // happens separately below so that bind gets the inflated view, not the parent. With
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.tds_popupwindow_message_bubble_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsPopupwindowMessageBubbleMenuBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing child can be named in the error.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the failing view. For example,
    // if the guideline is found but the menu is not, the error names
    // tds_message_bubble_popup_window_menu.
    missingId: {
      id = R.id.tds_message_bubble_popup_window_guideline;
      Guideline tdsMessageBubblePopupWindowGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubblePopupWindowGuideline == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_popup_window_menu;
      ConstraintLayout tdsMessageBubblePopupWindowMenu = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubblePopupWindowMenu == null) {
        break missingId;
      }

      id = R.id.tds_message_bubble_popup_window_menu_flow;
      Flow tdsMessageBubblePopupWindowMenuFlow = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageBubblePopupWindowMenuFlow == null) {
        break missingId;
      }

      id = R.id.tds_vg_emoji_picker;
      EmojiPicker tdsVgEmojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgEmojiPicker == null) {
        break missingId;
      }

      // The root itself serves as this field. The cast throws ClassCastException if the layout's
      // root is not a HighlightConstraintLayout.
      HighlightConstraintLayout tdsMessageBubblePopupWindow = (HighlightConstraintLayout) rootView;

      return new TdsPopupwindowMessageBubbleMenuBinding((HighlightConstraintLayout) rootView,
          tdsMessageBubblePopupWindow, tdsMessageBubblePopupWindowGuideline,
          tdsMessageBubblePopupWindowMenu, tdsMessageBubblePopupWindowMenuFlow, tdsVgEmojiPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
