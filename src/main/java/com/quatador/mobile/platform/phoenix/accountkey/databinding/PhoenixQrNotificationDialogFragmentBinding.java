/*
 * Wraps the notification dialog's inflated layout with typed references to its views, so callers
 * reach the close, reject and scan-QR buttons, the icon, the title and the body text without
 * repeated lookups. Both inflate overloads load the layout and pass its root to bind. bind can
 * also be used on its own with a view that is already inflated. It finds each child by ID and
 * builds the binding only when every one exists; otherwise it throws. The root is held twice, as
 * rootView and as qrInAppNotification, because bind casts the root itself to fill the latter.
 */
package com.quatador.mobile.platform.phoenix.accountkey.databinding;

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

import com.quatador.mobile.platform.phoenix.accountkey.R;

public final class PhoenixQrNotificationDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout qrInAppNotification;

  @NonNull
  public final ImageView qrNotificationButtonClose;

  @NonNull
  public final TextView qrNotificationButtonRejectSignIn;

  @NonNull
  public final TextView qrNotificationButtonScanQRCode;

  @NonNull
  public final ImageView qrNotificationIcon;

  @NonNull
  public final TextView qrNotificationTextContent;

  @NonNull
  public final TextView qrNotificationTitle;

  /**
   * Stores the given views as they are; bind is the path that checks each one was found.
   */
  public PhoenixQrNotificationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout qrInAppNotification, @NonNull ImageView qrNotificationButtonClose,
      @NonNull TextView qrNotificationButtonRejectSignIn,
      @NonNull TextView qrNotificationButtonScanQRCode, @NonNull ImageView qrNotificationIcon,
      @NonNull TextView qrNotificationTextContent, @NonNull TextView qrNotificationTitle) {
    this.rootView = rootView;
    this.qrInAppNotification = qrInAppNotification;
    this.qrNotificationButtonClose = qrNotificationButtonClose;
    this.qrNotificationButtonRejectSignIn = qrNotificationButtonRejectSignIn;
    this.qrNotificationButtonScanQRCode = qrNotificationButtonScanQRCode;
    this.qrNotificationIcon = qrNotificationIcon;
    this.qrNotificationTextContent = qrNotificationTextContent;
    this.qrNotificationTitle = qrNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixQrNotificationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixQrNotificationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.phoenix_qr_notification_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixQrNotificationDialogFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a failed lookup it still names the view
    // that was missing.
    int id;
    // Any break out of this labeled block skips construction and falls through to the exception
    // below, giving all six lookups one shared failure path.
    missingId: {
      // The root is cast rather than searched for, so a root that is not a ConstraintLayout fails
      // with a ClassCastException instead of the missing-view message.
      ConstraintLayout qrInAppNotification = (ConstraintLayout) rootView;

      // Lookups run in a fixed order and stop at the first absent view; if both the reject button
      // and the title are missing, the message names only qrNotificationButtonRejectSignIn.
      id = R.id.qrNotificationButtonClose;
      ImageView qrNotificationButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (qrNotificationButtonClose == null) {
        break missingId;
      }

      id = R.id.qrNotificationButtonRejectSignIn;
      TextView qrNotificationButtonRejectSignIn = ViewBindings.findChildViewById(rootView, id);
      if (qrNotificationButtonRejectSignIn == null) {
        break missingId;
      }

      id = R.id.qrNotificationButtonScanQRCode;
      TextView qrNotificationButtonScanQRCode = ViewBindings.findChildViewById(rootView, id);
      if (qrNotificationButtonScanQRCode == null) {
        break missingId;
      }

      id = R.id.qrNotificationIcon;
      ImageView qrNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrNotificationIcon == null) {
        break missingId;
      }

      id = R.id.qrNotificationTextContent;
      TextView qrNotificationTextContent = ViewBindings.findChildViewById(rootView, id);
      if (qrNotificationTextContent == null) {
        break missingId;
      }

      id = R.id.qrNotificationTitle;
      TextView qrNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrNotificationTitle == null) {
        break missingId;
      }

      return new PhoenixQrNotificationDialogFragmentBinding((ConstraintLayout) rootView,
          qrInAppNotification, qrNotificationButtonClose, qrNotificationButtonRejectSignIn,
          qrNotificationButtonScanQRCode, qrNotificationIcon, qrNotificationTextContent,
          qrNotificationTitle);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
