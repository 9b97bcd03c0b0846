/*
 * Binds the sticker message editor layout: a sticker image, a submit button, a description text, a
 * toolbar and an included sticker panel. bind finds the first four as plain views and finds the
 * panel container as a View, which it hands to TdsStickerPanelBinding.bind. The panel's children
 * are therefore reached through a nested binding rather than through fields here. The inflate
 * overloads produce the root and call bind, and bind alone calls the private constructor.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentStickerMessageEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsStickerDisplay;

  @NonNull
  public final MaterialButton tdsSubmit;

  @NonNull
  public final TextView tdsTextBubbleEditDescription;

  @NonNull
  public final Toolbar tdsToolbar;

  /**
   * Exposes the included panel as its own binding object, not as the container view.
   */
  @NonNull
  public final TdsStickerPanelBinding tdsVgInputPanelStickerContainer;

  private TdsFragmentStickerMessageEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsStickerDisplay, @NonNull MaterialButton tdsSubmit,
      @NonNull TextView tdsTextBubbleEditDescription, @NonNull Toolbar tdsToolbar,
      @NonNull TdsStickerPanelBinding tdsVgInputPanelStickerContainer) {
    this.rootView = rootView;
    this.tdsStickerDisplay = tdsStickerDisplay;
    this.tdsSubmit = tdsSubmit;
    this.tdsTextBubbleEditDescription = tdsTextBubbleEditDescription;
    this.tdsToolbar = tdsToolbar;
    this.tdsVgInputPanelStickerContainer = tdsVgInputPanelStickerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentStickerMessageEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentStickerMessageEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_sticker_message_editor, parent, false);
    // Attaching happens only after inflation, so parent can be null when attachToParent is false;
    // true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentStickerMessageEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tds_sticker_display;
      ImageView tdsStickerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tdsStickerDisplay == null) {
        break missingId;
      }

      id = R.id.tds_submit;
      MaterialButton tdsSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsSubmit == null) {
        break missingId;
      }

      id = R.id.tds_text_bubble_edit_description;
      TextView tdsTextBubbleEditDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextBubbleEditDescription == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      id = R.id.tds_vg_input_panel_sticker_container;
      // Found as a plain View; its concrete type is left to the nested bind call below.
      View tdsVgInputPanelStickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgInputPanelStickerContainer == null) {
        break missingId;
      }
      // Runs only after the container is found; any failure inside the panel's own bind propagates
      // out of this method instead of reaching the missingId handler, so it is not reported with
      // this layout's id.
      TdsStickerPanelBinding binding_tdsVgInputPanelStickerContainer = TdsStickerPanelBinding.bind(tdsVgInputPanelStickerContainer);

      return new TdsFragmentStickerMessageEditorBinding((ConstraintLayout) rootView,
          tdsStickerDisplay, tdsSubmit, tdsTextBubbleEditDescription, tdsToolbar,
          binding_tdsVgInputPanelStickerContainer);
    }
    // Reached only through a break, when one of the five ids above was not found; id names that
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
