/*
 * Binds the views of the fragment_qr_code_scanner layout: a SurfaceView, a container FrameLayout
 * and two more FrameLayouts named qr1 and qr2, result and prompt texts, and two images. Inflate
 * creates the layout and passes its root to bind, which finds the nine children by id in order and
 * only then builds the binding through the private constructor. A missing id makes bind throw
 * before construction, and a root that is not a ConstraintLayout fails at the cast. The binding
 * only holds references and configures none of these views.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentQrCodeScannerBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView footerBackground;

  @NonNull
  public final TextView promptBubble;

  /**
   * qr1 and qr2 are two distinct FrameLayouts with matching ids, kept as separate fields.
   */
  @NonNull
  public final FrameLayout qr1;

  @NonNull
  public final FrameLayout qr2;

  @NonNull
  public final ImageView qrCheck;

  @NonNull
  public final TextView resultTitle;

  /**
   * Only referenced here; no surface callback is registered by the binding.
   */
  @NonNull
  public final SurfaceView surfaceView;

  private FragmentQrCodeScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView description,
      @NonNull ImageView footerBackground, @NonNull TextView promptBubble,
      @NonNull FrameLayout qr1, @NonNull FrameLayout qr2, @NonNull ImageView qrCheck,
      @NonNull TextView resultTitle, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.footerBackground = footerBackground;
    this.promptBubble = promptBubble;
    this.qr1 = qr1;
    this.qr2 = qr2;
    this.qrCheck = qrCheck;
    this.resultTitle = resultTitle;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; attaching is deferred to the next step.
    View root = inflater.inflate(R.layout.fragment_qr_code_scanner, parent, false);
    if (attachToParent) {
      // Manual attach; a null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeScannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // On a failed lookup the break skips the rest of the block and lands on the error path, so
    // returning from inside is the only success route.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.footer_background;
      ImageView footerBackground = ViewBindings.findChildViewById(rootView, id);
      if (footerBackground == null) {
        break missingId;
      }

      id = R.id.prompt_bubble;
      TextView promptBubble = ViewBindings.findChildViewById(rootView, id);
      if (promptBubble == null) {
        break missingId;
      }

      id = R.id.qr1;
      FrameLayout qr1 = ViewBindings.findChildViewById(rootView, id);
      if (qr1 == null) {
        break missingId;
      }

      id = R.id.qr2;
      FrameLayout qr2 = ViewBindings.findChildViewById(rootView, id);
      if (qr2 == null) {
        break missingId;
      }

      id = R.id.qr_check;
      ImageView qrCheck = ViewBindings.findChildViewById(rootView, id);
      if (qrCheck == null) {
        break missingId;
      }

      id = R.id.result_title;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // Checked last, so a missing surfaceView is reported only when all eight earlier ids were
      // found.
      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Any root type other than ConstraintLayout throws ClassCastException at this cast.
      return new FragmentQrCodeScannerBinding((ConstraintLayout) rootView, container, description,
          footerBackground, promptBubble, qr1, qr2, qrCheck, resultTitle, surfaceView);
    }
    // id names the first missing child, which getResourceName turns into its package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
