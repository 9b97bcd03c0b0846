/*
 * Gives typed access to the check-in point layout, a FrameLayout holding an ImageView and a
 * TextView. The inflate overloads build the layout and hand its root to bind, which requires both
 * children and throws naming the first absent one.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewCheckinPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivUnCheckin;

  @NonNull
  public final TextView tvCheckin;

  private ViewCheckinPointBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivUnCheckin,
      @NonNull TextView tvCheckin) {
    this.rootView = rootView;
    this.ivUnCheckin = ivUnCheckin;
    this.tvCheckin = tvCheckin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckinPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckinPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout parameters from parent if one is given but is not attached here;
    // attaching waits for the flag check.
    View root = inflater.inflate(R.layout.view_checkin_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckinPointBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Checked before tvCheckin, so a layout missing both reports ivUnCheckin.
      id = R.id.ivUnCheckin;
      ImageView ivUnCheckin = ViewBindings.findChildViewById(rootView, id);
      if (ivUnCheckin == null) {
        break missingId;
      }

      id = R.id.tvCheckin;
      TextView tvCheckin = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckin == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, after both children were found; a root of another type
      // throws ClassCastException here.
      return new ViewCheckinPointBinding((FrameLayout) rootView, ivUnCheckin, tvCheckin);
    }
    // Resolves the numeric id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
