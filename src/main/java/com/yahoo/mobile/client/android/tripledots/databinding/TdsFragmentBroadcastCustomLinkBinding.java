/*
 * Gives typed, final references to the views of the broadcast custom link layout. inflate loads
 * the layout and passes the new root to bind. bind looks up the six children in a fixed order and
 * stops at the first one that is missing, throwing with that id's resource name, so a constructed
 * holder always has every field set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentBroadcastCustomLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnBroadcastCustomLinkOk;

  @NonNull
  public final ImageButton tdsIbBroadcastCustomLinkClose;

  /**
   * Bound separately from the TextInputLayout below: the text is read or set on this field, while
   * hint and error display belong to the enclosing layout.
   */
  @NonNull
  public final TextInputEditText tdsLinkBubbleEditMemoText;

  @NonNull
  public final TextInputLayout tdsLinkBubbleEditMemoTextLayout;

  @NonNull
  public final ScrollView tdsScrollviewBroadcastEditorContent;

  @NonNull
  public final TextView tvBroadcastCustomLinkTitle;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private TdsFragmentBroadcastCustomLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnBroadcastCustomLinkOk,
      @NonNull ImageButton tdsIbBroadcastCustomLinkClose,
      @NonNull TextInputEditText tdsLinkBubbleEditMemoText,
      @NonNull TextInputLayout tdsLinkBubbleEditMemoTextLayout,
      @NonNull ScrollView tdsScrollviewBroadcastEditorContent,
      @NonNull TextView tvBroadcastCustomLinkTitle) {
    this.rootView = rootView;
    this.tdsBtnBroadcastCustomLinkOk = tdsBtnBroadcastCustomLinkOk;
    this.tdsIbBroadcastCustomLinkClose = tdsIbBroadcastCustomLinkClose;
    this.tdsLinkBubbleEditMemoText = tdsLinkBubbleEditMemoText;
    this.tdsLinkBubbleEditMemoTextLayout = tdsLinkBubbleEditMemoTextLayout;
    this.tdsScrollviewBroadcastEditorContent = tdsScrollviewBroadcastEditorContent;
    this.tvBroadcastCustomLinkTitle = tvBroadcastCustomLinkTitle;
  }

  /**
   * Returns the ConstraintLayout that bind was given; each bound view was found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBroadcastCustomLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBroadcastCustomLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at inflation lets parent supply only the root's layout params; attaching, when
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.tds_fragment_broadcast_custom_link, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBroadcastCustomLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break jumps past this block with id still set to the failed lookup; the code after the
    // block runs only when some view is missing.
    missingId: {
      id = R.id.tds_btn_broadcast_custom_link_ok;
      MaterialButton tdsBtnBroadcastCustomLinkOk = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnBroadcastCustomLinkOk == null) {
        break missingId;
      }

      id = R.id.tds_ib_broadcast_custom_link_close;
      ImageButton tdsIbBroadcastCustomLinkClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIbBroadcastCustomLinkClose == null) {
        break missingId;
      }

      // The edit text is looked up before its enclosing layout, so when both are missing the edit
      // text's id is the one reported.
      id = R.id.tds_link_bubble_edit_memo_text;
      TextInputEditText tdsLinkBubbleEditMemoText = ViewBindings.findChildViewById(rootView, id);
      if (tdsLinkBubbleEditMemoText == null) {
        break missingId;
      }

      id = R.id.tds_link_bubble_edit_memo_text_layout;
      TextInputLayout tdsLinkBubbleEditMemoTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsLinkBubbleEditMemoTextLayout == null) {
        break missingId;
      }

      id = R.id.tds_scrollview_broadcast_editor_content;
      ScrollView tdsScrollviewBroadcastEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsScrollviewBroadcastEditorContent == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_custom_link_title;
      TextView tvBroadcastCustomLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcastCustomLinkTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type throws ClassCastException
      // here, after all six lookups have succeeded.
      return new TdsFragmentBroadcastCustomLinkBinding((ConstraintLayout) rootView,
          tdsBtnBroadcastCustomLinkOk, tdsIbBroadcastCustomLinkClose, tdsLinkBubbleEditMemoText,
          tdsLinkBubbleEditMemoTextLayout, tdsScrollviewBroadcastEditorContent,
          tvBroadcastCustomLinkTitle);
    }
    // Converts the numeric id into its package:type/entry resource name for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tv_broadcast_custom_link_title is the only absent view, the five earlier
    // lookups succeed, the last one breaks out, and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
