/*
 * Wraps the one-button custom dialog layout, with a LinearLayout root, a button, a message
 * TextView and a title TextView. The phoenixCustomDialog field is the root itself, cast partway
 * through bind, so it and rootView are the same object. bind looks up the button, then the
 * message, casts the root, then looks up the title, and it throws on the first failure: a
 * missing-id NullPointerException for an absent view, or ClassCastException from the cast. Both
 * inflate overloads end in bind.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixCustomDialogOneButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button accountCustomDialogButton;

  @NonNull
  public final TextView accountCustomDialogMessage;

  /**
   * The same object as rootView, since bind casts the passed view to fill it.
   */
  @NonNull
  public final LinearLayout phoenixCustomDialog;

  @NonNull
  public final TextView phoenixCustomDialogTitle;

  public PhoenixCustomDialogOneButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountCustomDialogButton, @NonNull TextView accountCustomDialogMessage,
      @NonNull LinearLayout phoenixCustomDialog, @NonNull TextView phoenixCustomDialogTitle) {
    this.rootView = rootView;
    this.accountCustomDialogButton = accountCustomDialogButton;
    this.accountCustomDialogMessage = accountCustomDialogMessage;
    this.phoenixCustomDialog = phoenixCustomDialog;
    this.phoenixCustomDialogTitle = phoenixCustomDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves attaching to the caller.
   */
  @NonNull
  public static PhoenixCustomDialogOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixCustomDialogOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the dialog root as the return value; addView attaches it and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phoenix_custom_dialog_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixCustomDialogOneButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id tracks each lookup in turn, so a break leaves it naming the missing view; the root cast
    // inside the block never sets id.
    missingId: {
      id = R.id.account_custom_dialog_button;
      Button accountCustomDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomDialogButton == null) {
        break missingId;
      }

      id = R.id.account_custom_dialog_message;
      TextView accountCustomDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomDialogMessage == null) {
        break missingId;
      }

      // The cast sits between the lookups, so with a root of the wrong type a missing button or
      // message is still reported as a missing id, while a root with both present throws
      // ClassCastException here before the title is checked.
      LinearLayout phoenixCustomDialog = (LinearLayout) rootView;

      id = R.id.phoenix_custom_dialog_title;
      TextView phoenixCustomDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTitle == null) {
        // If only the title is missing, both earlier lookups and the cast succeed, then this break
        // leaves id at R.id.phoenix_custom_dialog_title.
        break missingId;
      }

      // Casts the root again for the rootView field; this cannot fail, since the cast above has
      // already succeeded on the same view.
      return new PhoenixCustomDialogOneButtonBinding((LinearLayout) rootView,
          accountCustomDialogButton, accountCustomDialogMessage, phoenixCustomDialog,
          phoenixCustomDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
