/*
 * Wraps the footer item of a message bubble editor list, holding its add button and label as final
 * fields. inflate creates the view tree and calls bind. bind finds both children by id and either
 * builds the holder or throws, naming the first missing id. The root must be a ConstraintLayout.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemMessageBubbleEditorFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsAddMessageButton;

  @NonNull
  public final TextView tdsTextAddMessage;

  /**
   * Private, so bind is the only way to build an instance, and it passes both views only after
   * checking that each is non-null.
   */
  private TdsListitemMessageBubbleEditorFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsAddMessageButton, @NonNull TextView tdsTextAddMessage) {
    this.rootView = rootView;
    this.tdsAddMessageButton = tdsAddMessageButton;
    this.tdsTextAddMessage = tdsTextAddMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleEditorFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleEditorFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false takes the parent's layout params without adding the
    // view. The manual addView below means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_editor_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleEditorFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, leaving id set to that view. For example,
    // a missing tds_text_add_message skips the return and reaches the throw, naming it.
    missingId: {
      id = R.id.tds_add_message_button;
      MaterialButton tdsAddMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsAddMessageButton == null) {
        break missingId;
      }

      id = R.id.tds_text_add_message;
      TextView tdsTextAddMessage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextAddMessage == null) {
        break missingId;
      }

      // The root is cast here, not searched for. Any root that is not a ConstraintLayout fails
      // with ClassCastException.
      return new TdsListitemMessageBubbleEditorFooterBinding((ConstraintLayout) rootView,
          tdsAddMessageButton, tdsTextAddMessage);
    }
    // Converts the id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
