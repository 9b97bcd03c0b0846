/*
 * Binds the toast layout: a LinearLayout root holding message, button, icon, dismiss and progress
 * views plus a divider, all looked up by id under the root. Both inflate overloads inflate without
 * attaching, attach to a parent on request and pass the root to bind. bind checks ten ids in a
 * fixed order, and the first absent id is the resource name that appears in the
 * NullPointerException. On success, bind stores the root twice, as rootView and rootLayout.
 * Nothing here sets text, progress or visibility; callers reach the views through the public
 * fields.
 */
package com.yahoo.mobile.client.android.libs.mango.toast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.libs.mango.toast.R;

public final class MangoSuperToastBinding implements ViewBinding {
  /**
   * Backs getRoot and refers to the same LinearLayout as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dismissIcon;

  /**
   * Typed as a plain View, so a view of any class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar mangoProgressBar;

  @NonNull
  public final TextView progressPercentage;

  /**
   * The root itself, not a child. bind takes it by cast rather than finding it by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView toastButton;

  @NonNull
  public final LinearLayout toastContainer;

  @NonNull
  public final FrameLayout toastDismiss;

  @NonNull
  public final ImageView toastIcon;

  @NonNull
  public final FrameLayout toastIconContainer;

  @NonNull
  public final TextView toastMessage;

  private MangoSuperToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView dismissIcon,
      @NonNull View divider, @NonNull ProgressBar mangoProgressBar,
      @NonNull TextView progressPercentage, @NonNull LinearLayout rootLayout,
      @NonNull TextView toastButton, @NonNull LinearLayout toastContainer,
      @NonNull FrameLayout toastDismiss, @NonNull ImageView toastIcon,
      @NonNull FrameLayout toastIconContainer, @NonNull TextView toastMessage) {
    this.rootView = rootView;
    this.dismissIcon = dismissIcon;
    this.divider = divider;
    this.mangoProgressBar = mangoProgressBar;
    this.progressPercentage = progressPercentage;
    this.rootLayout = rootLayout;
    this.toastButton = toastButton;
    this.toastContainer = toastContainer;
    this.toastDismiss = toastDismiss;
    this.toastIcon = toastIcon;
    this.toastIconContainer = toastIconContainer;
    this.toastMessage = toastMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MangoSuperToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and no layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MangoSuperToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mango_super_toast, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MangoSuperToastBinding bind(@NonNull View rootView) {
    // A missing child records its id and leaves the block for the error below.
    int id;
    missingId: {
      // Lookups search only the root's descendants, so each id below must belong to a child, not
      // to the root.
      ImageView dismissIcon = ViewBindings.findChildViewById(rootView, R.id.dismiss_icon);
      if (dismissIcon == null) {
        id = R.id.dismiss_icon;
        break missingId;
      }
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }
      ProgressBar mangoProgressBar = ViewBindings.findChildViewById(rootView, R.id.mango_progress_bar);
      if (mangoProgressBar == null) {
        id = R.id.mango_progress_bar;
        break missingId;
      }
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, R.id.progress_percentage);
      if (progressPercentage == null) {
        id = R.id.progress_percentage;
        break missingId;
      }
      // The cast sits between lookups. A root that is not a LinearLayout therefore throws
      // ClassCastException only after the first four ids are found, and before toast_button is
      // checked.
      LinearLayout rootLayout = (LinearLayout) rootView;
      TextView toastButton = ViewBindings.findChildViewById(rootView, R.id.toast_button);
      if (toastButton == null) {
        id = R.id.toast_button;
        break missingId;
      }
      LinearLayout toastContainer = ViewBindings.findChildViewById(rootView, R.id.toast_container);
      if (toastContainer == null) {
        id = R.id.toast_container;
        break missingId;
      }
      FrameLayout toastDismiss = ViewBindings.findChildViewById(rootView, R.id.toast_dismiss);
      if (toastDismiss == null) {
        id = R.id.toast_dismiss;
        break missingId;
      }
      ImageView toastIcon = ViewBindings.findChildViewById(rootView, R.id.toast_icon);
      if (toastIcon == null) {
        id = R.id.toast_icon;
        break missingId;
      }
      FrameLayout toastIconContainer = ViewBindings.findChildViewById(rootView, R.id.toast_icon_container);
      if (toastIconContainer == null) {
        id = R.id.toast_icon_container;
        break missingId;
      }
      TextView toastMessage = ViewBindings.findChildViewById(rootView, R.id.toast_message);
      if (toastMessage == null) {
        id = R.id.toast_message;
        break missingId;
      }
      // The same root is passed twice, once as rootView and once as rootLayout, matching the two
      // fields.
      return new MangoSuperToastBinding((LinearLayout) rootView, dismissIcon, divider,
          mangoProgressBar, progressPercentage, rootLayout, toastButton, toastContainer,
          toastDismiss, toastIcon, toastIconContainer, toastMessage);
    }
    // For example, if toast_icon is the first absent id, the message ends with id/toast_icon in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
