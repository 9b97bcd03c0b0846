/*
 * Holds the views of the floating notification dialog layout under a ConstraintLayout root.
 * inflate creates the view tree without attaching it, optionally adds it to the parent, and hands
 * it to bind, which looks up nine required children in a fixed order. The first missing child
 * stops the lookup and raises a NullPointerException carrying that view's resource name; only
 * after all are found is the root cast and the binding built.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixFloatingNotificationDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView phoenixFloatingNotificationButton1;

  @NonNull
  public final TextView phoenixFloatingNotificationButton2;

  @NonNull
  public final LinearLayout phoenixFloatingNotificationButtonLinearLayout;

  @NonNull
  public final ImageView phoenixFloatingNotificationCloseButton;

  @NonNull
  public final TextView phoenixFloatingNotificationContent;

  @NonNull
  public final ImageView phoenixFloatingNotificationIcon;

  @NonNull
  public final LinearLayout phoenixFloatingNotificationLeft;

  @NonNull
  public final LinearLayout phoenixFloatingNotificationRight;

  @NonNull
  public final TextView phoenixFloatingNotificationTitle;

  /**
   * The constructor stores the views as given without checks; bind is the path that ensures none
   * is null.
   */
  public PhoenixFloatingNotificationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView phoenixFloatingNotificationButton1,
      @NonNull TextView phoenixFloatingNotificationButton2,
      @NonNull LinearLayout phoenixFloatingNotificationButtonLinearLayout,
      @NonNull ImageView phoenixFloatingNotificationCloseButton,
      @NonNull TextView phoenixFloatingNotificationContent,
      @NonNull ImageView phoenixFloatingNotificationIcon,
      @NonNull LinearLayout phoenixFloatingNotificationLeft,
      @NonNull LinearLayout phoenixFloatingNotificationRight,
      @NonNull TextView phoenixFloatingNotificationTitle) {
    this.rootView = rootView;
    this.phoenixFloatingNotificationButton1 = phoenixFloatingNotificationButton1;
    this.phoenixFloatingNotificationButton2 = phoenixFloatingNotificationButton2;
    this.phoenixFloatingNotificationButtonLinearLayout = phoenixFloatingNotificationButtonLinearLayout;
    this.phoenixFloatingNotificationCloseButton = phoenixFloatingNotificationCloseButton;
    this.phoenixFloatingNotificationContent = phoenixFloatingNotificationContent;
    this.phoenixFloatingNotificationIcon = phoenixFloatingNotificationIcon;
    this.phoenixFloatingNotificationLeft = phoenixFloatingNotificationLeft;
    this.phoenixFloatingNotificationRight = phoenixFloatingNotificationRight;
    this.phoenixFloatingNotificationTitle = phoenixFloatingNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixFloatingNotificationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixFloatingNotificationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false lets the root's layout parameters be built for that
    // parent; adding happens explicitly below.
    View root = inflater.inflate(R.layout.phoenix_floating_notification_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixFloatingNotificationDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view. Example:
    // if the close button is absent, the three earlier lookups succeed and the error names
    // phoenixFloatingNotificationCloseButton.
    missingId: {
      // findChildViewById searches below the root, not the root itself; the order here decides
      // which missing view is reported first.
      id = R.id.phoenixFloatingNotificationButton1;
      TextView phoenixFloatingNotificationButton1 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationButton1 == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationButton2;
      TextView phoenixFloatingNotificationButton2 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationButton2 == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationButtonLinearLayout;
      LinearLayout phoenixFloatingNotificationButtonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationCloseButton;
      ImageView phoenixFloatingNotificationCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationCloseButton == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationContent;
      TextView phoenixFloatingNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationContent == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationIcon;
      ImageView phoenixFloatingNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationIcon == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationLeft;
      LinearLayout phoenixFloatingNotificationLeft = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationLeft == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationRight;
      LinearLayout phoenixFloatingNotificationRight = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationRight == null) {
        break missingId;
      }

      id = R.id.phoenixFloatingNotificationTitle;
      TextView phoenixFloatingNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoenixFloatingNotificationTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type fails here
      // with ClassCastException.
      return new PhoenixFloatingNotificationDialogFragmentBinding((ConstraintLayout) rootView,
          phoenixFloatingNotificationButton1, phoenixFloatingNotificationButton2,
          phoenixFloatingNotificationButtonLinearLayout, phoenixFloatingNotificationCloseButton,
          phoenixFloatingNotificationContent, phoenixFloatingNotificationIcon,
          phoenixFloatingNotificationLeft, phoenixFloatingNotificationRight,
          phoenixFloatingNotificationTitle);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
