/*
 * Binds the two text views of the view_everyday_invoice_dialog_shutdown layout to typed fields.
 * inflate builds the tree and calls bind. bind finds both views by id under the root, or throws
 * naming the first one missing, and only then does the private constructor store the references.
 * getRoot returns the ConstraintLayout root for the caller to show.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class ViewEverydayInvoiceDialogShutdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogInvoiceShutdownDescription;

  @NonNull
  public final TextView dialogInvoiceShutdownTitle;

  private ViewEverydayInvoiceDialogShutdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogInvoiceShutdownDescription,
      @NonNull TextView dialogInvoiceShutdownTitle) {
    this.rootView = rootView;
    this.dialogInvoiceShutdownDescription = dialogInvoiceShutdownDescription;
    this.dialogInvoiceShutdownTitle = dialogInvoiceShutdownTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEverydayInvoiceDialogShutdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEverydayInvoiceDialogShutdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand, only when asked, lets parent provide layout params even for a detached
    // root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_everyday_invoice_dialog_shutdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEverydayInvoiceDialogShutdownBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // The description is checked before the title, so a layout lacking both reports only the
    // description.
    missingId: {
      id = R.id.dialog_invoice_shutdown_description;
      TextView dialogInvoiceShutdownDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogInvoiceShutdownDescription == null) {
        break missingId;
      }

      id = R.id.dialog_invoice_shutdown_title;
      TextView dialogInvoiceShutdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogInvoiceShutdownTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new ViewEverydayInvoiceDialogShutdownBinding((ConstraintLayout) rootView,
          dialogInvoiceShutdownDescription, dialogInvoiceShutdownTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
