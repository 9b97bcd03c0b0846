/*
 * Gives typed access to the camera-permission rationale layout: a LinearLayout root holding a
 * message text and an allow button. inflate creates the tree and hands the root to bind. bind
 * finds the text and then the button by id; if either is absent, binding stops with an exception
 * that names that id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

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

import com.yahoo.mobile.client.android.monocle.R;

/**
 * Binding for the ymnc_viewstub_camera_permission_rationale layout.
 */
public final class YmncViewstubCameraPermissionRationaleBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ymncPermissionText;

  @NonNull
  public final Button ymncPermissionAllowButton;

  private YmncViewstubCameraPermissionRationaleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ymncPermissionText, @NonNull Button ymncPermissionAllowButton) {
    this.rootView = rootView;
    this.ymncPermissionText = ymncPermissionText;
    this.ymncPermissionAllowButton = ymncPermissionAllowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewstubCameraPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewstubCameraPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens through addView when attachToParent is
    // true, so bind sees the inflated root and not the parent.
    View root = inflater.inflate(R.layout.ymnc_viewstub_camera_permission_rationale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewstubCameraPermissionRationaleBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // If both lookups succeed, the binding is returned from inside the block; a break jumps past
    // that return to the error report.
    missingId: {
      id = R.id.ymnc_permission_text;
      TextView ymncPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (ymncPermissionText == null) {
        break missingId;
      }

      id = R.id.ymnc_permission_allow_button;
      Button ymncPermissionAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncPermissionAllowButton == null) {
        break missingId;
      }

      return new YmncViewstubCameraPermissionRationaleBinding((LinearLayout) rootView,
          ymncPermissionText, ymncPermissionAllowButton);
    }
    // If both views are missing, only the text's id is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
