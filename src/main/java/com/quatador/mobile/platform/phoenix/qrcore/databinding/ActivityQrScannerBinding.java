/*
 * Ties the QR scanner layout to typed fields: the camera surface, the viewfinder overlay, the
 * close button, the logo and the instruction views. inflate builds the layout and passes the root
 * to bind, which finds each child by id in a fixed order, treats the root itself as the base
 * layout, and constructs the binding only when every lookup succeeds. The first missing id stops
 * the lookups and is reported by resource name in a NullPointerException.
 */
package com.quatador.mobile.platform.phoenix.qrcore.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.QRViewFinderView;
import com.quatador.mobile.platform.phoenix.qrcore.R;

public final class ActivityQrScannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The field shares its name with its type, QRViewFinderView from the core package, so inside
   * this class the simple name can mean either.
   */
  @NonNull
  public final QRViewFinderView QRViewFinderView;

  @NonNull
  public final SurfaceView cameraView;

  @NonNull
  public final AppCompatImageView closeQrScanner;

  @NonNull
  public final ConstraintLayout qrBaseLayout;

  @NonNull
  public final ImageView qrLogo;

  @NonNull
  public final TextView qrScanInstructionDesc;

  @NonNull
  public final ImageView qrScanInstructionIcon;

  @NonNull
  public final ConstraintLayout qrScanInstructionLayout;

  @NonNull
  public final TextView qrScanInstructionLink;

  @NonNull
  public final TextView qrScanTutorial;

  /**
   * Takes views already resolved; nothing here checks them, so code other than bind must supply
   * non-null views itself.
   */
  public ActivityQrScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull QRViewFinderView QRViewFinderView, @NonNull SurfaceView cameraView,
      @NonNull AppCompatImageView closeQrScanner, @NonNull ConstraintLayout qrBaseLayout,
      @NonNull ImageView qrLogo, @NonNull TextView qrScanInstructionDesc,
      @NonNull ImageView qrScanInstructionIcon, @NonNull ConstraintLayout qrScanInstructionLayout,
      @NonNull TextView qrScanInstructionLink, @NonNull TextView qrScanTutorial) {
    this.rootView = rootView;
    this.QRViewFinderView = QRViewFinderView;
    this.cameraView = cameraView;
    this.closeQrScanner = closeQrScanner;
    this.qrBaseLayout = qrBaseLayout;
    this.qrLogo = qrLogo;
    this.qrScanInstructionDesc = qrScanInstructionDesc;
    this.qrScanInstructionIcon = qrScanInstructionIcon;
    this.qrScanInstructionLayout = qrScanInstructionLayout;
    this.qrScanInstructionLink = qrScanInstructionLink;
    this.qrScanTutorial = qrScanTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root, no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null if attachToParent is true, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.activity_qr_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.QRViewFinderView;
      // From this declaration on, QRViewFinderView in bind names this local variable, which is why
      // the constructor call below receives the view, not the class.
      QRViewFinderView QRViewFinderView = ViewBindings.findChildViewById(rootView, id);
      if (QRViewFinderView == null) {
        break missingId;
      }

      id = R.id.cameraView;
      // The camera view must be a SurfaceView; another class under this id makes the assignment
      // throw ClassCastException instead of breaking out.
      SurfaceView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.close_qr_scanner;
      AppCompatImageView closeQrScanner = ViewBindings.findChildViewById(rootView, id);
      if (closeQrScanner == null) {
        break missingId;
      }

      // The root doubles as the base layout; this cast runs after the first three lookups, so a
      // root of another type throws here only if those three views exist.
      ConstraintLayout qrBaseLayout = (ConstraintLayout) rootView;

      id = R.id.qr_logo;
      ImageView qrLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrLogo == null) {
        break missingId;
      }

      id = R.id.qr_scan_instruction_desc;
      TextView qrScanInstructionDesc = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInstructionDesc == null) {
        break missingId;
      }

      id = R.id.qr_scan_instruction_icon;
      ImageView qrScanInstructionIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInstructionIcon == null) {
        break missingId;
      }

      id = R.id.qr_scan_instruction_layout;
      // A separate ConstraintLayout from the root, found by id like the other children.
      ConstraintLayout qrScanInstructionLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInstructionLayout == null) {
        break missingId;
      }

      id = R.id.qr_scan_instruction_link;
      TextView qrScanInstructionLink = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInstructionLink == null) {
        break missingId;
      }

      id = R.id.qr_scan_tutorial;
      TextView qrScanTutorial = ViewBindings.findChildViewById(rootView, id);
      if (qrScanTutorial == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and qrBaseLayout hold the same
      // object.
      return new ActivityQrScannerBinding((ConstraintLayout) rootView, QRViewFinderView, cameraView,
          closeQrScanner, qrBaseLayout, qrLogo, qrScanInstructionDesc, qrScanInstructionIcon,
          qrScanInstructionLayout, qrScanInstructionLink, qrScanTutorial);
    }
    // With the logo absent, the lookup at qr_logo breaks out, id stays R.id.qr_logo and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
