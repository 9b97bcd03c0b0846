/*
 * Holds typed references to a dialog layout with a close button and a content text inside a
 * ConstraintLayout root. inflate builds the tree from R.layout.ymnc_dialogbox and passes its root
 * to bind, which finds the button first and then the text, building the binding only when both
 * exist and otherwise throwing a NullPointerException that names the first missing id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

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
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncDialogboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ymncDialogboxClose;

  @NonNull
  public final TextView ymncDialogboxContent;

  private YmncDialogboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ymncDialogboxClose, @NonNull TextView ymncDialogboxContent) {
    this.rootView = rootView;
    this.ymncDialogboxClose = ymncDialogboxClose;
    this.ymncDialogboxContent = ymncDialogboxContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDialogboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDialogboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null since addView is called on it; inflating
    // with attachToRoot false keeps the returned View as the dialog root, not the parent.
    View root = inflater.inflate(R.layout.ymnc_dialogbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDialogboxBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still holding the failed id; if the close button is
    // absent, the content text is never looked up.
    missingId: {
      id = R.id.ymnc_dialogbox_close;
      MaterialButton ymncDialogboxClose = ViewBindings.findChildViewById(rootView, id);
      if (ymncDialogboxClose == null) {
        break missingId;
      }

      id = R.id.ymnc_dialogbox_content;
      TextView ymncDialogboxContent = ViewBindings.findChildViewById(rootView, id);
      if (ymncDialogboxContent == null) {
        break missingId;
      }

      // The root cast happens only after both children are found, so a wrong root type raises
      // ClassCastException instead of the missing-view error.
      return new YmncDialogboxBinding((ConstraintLayout) rootView, ymncDialogboxClose,
          ymncDialogboxContent);
    }
    // The numeric id is turned into its resource name so the error message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
