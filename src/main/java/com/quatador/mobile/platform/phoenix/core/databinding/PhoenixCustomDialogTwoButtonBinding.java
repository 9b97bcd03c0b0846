/*
 * Wraps the two-button dialog layout so callers reach its icon, title, message and two buttons
 * through typed final fields instead of repeated findViewById lookups. A caller gets an instance
 * from inflate, which inflates the layout resource and passes the root to bind, or calls bind
 * directly on a view that is already inflated. bind looks up each required child by ID in a fixed
 * order and throws as soon as one is absent. A binding that is returned therefore holds the root
 * and all five children.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixCustomDialogTwoButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field and rootView hold the same object, because bind casts the root to LinearLayout and
   * uses it for both.
   */
  @NonNull
  public final LinearLayout phoenixCustomDialog;

  @NonNull
  public final ImageView phoenixCustomDialogTwoButtonIcon;

  @NonNull
  public final TextView phoenixCustomDialogTwoButtonMessage;

  @NonNull
  public final AppCompatButton phoenixCustomDialogTwoButtonOne;

  @NonNull
  public final TextView phoenixCustomDialogTwoButtonTitle;

  @NonNull
  public final AppCompatButton phoenixCustomDialogTwoButtonTwo;

  /**
   * Stores the given views without checking them; bind is the path that ensures every argument was
   * actually found in the layout.
   */
  public PhoenixCustomDialogTwoButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout phoenixCustomDialog, @NonNull ImageView phoenixCustomDialogTwoButtonIcon,
      @NonNull TextView phoenixCustomDialogTwoButtonMessage,
      @NonNull AppCompatButton phoenixCustomDialogTwoButtonOne,
      @NonNull TextView phoenixCustomDialogTwoButtonTitle,
      @NonNull AppCompatButton phoenixCustomDialogTwoButtonTwo) {
    this.rootView = rootView;
    this.phoenixCustomDialog = phoenixCustomDialog;
    this.phoenixCustomDialogTwoButtonIcon = phoenixCustomDialogTwoButtonIcon;
    this.phoenixCustomDialogTwoButtonMessage = phoenixCustomDialogTwoButtonMessage;
    this.phoenixCustomDialogTwoButtonOne = phoenixCustomDialogTwoButtonOne;
    this.phoenixCustomDialogTwoButtonTitle = phoenixCustomDialogTwoButtonTitle;
    this.phoenixCustomDialogTwoButtonTwo = phoenixCustomDialogTwoButtonTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixCustomDialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view stays detached and the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixCustomDialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand, so the inflated root rather
    // than the parent reaches bind. Passing attachToParent as true requires a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.phoenix_custom_dialog_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixCustomDialogTwoButtonBinding bind(@NonNull View rootView) {
    // If the root is not a LinearLayout, this cast throws ClassCastException before any child
    // lookup runs.
    final LinearLayout phoenixCustomDialog = (LinearLayout) rootView;

    // id always holds the last ID tried, so after a break it names the view that was not found;
    // each lookup below follows the same set, find and break pattern.
    int id;
    missingId: {
      id = R.id.phoenix_custom_dialog_two_button_icon;
      ImageView phoenixCustomDialogTwoButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTwoButtonIcon == null) {
        break missingId;
      }

      id = R.id.phoenix_custom_dialog_two_button_message;
      TextView phoenixCustomDialogTwoButtonMessage = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTwoButtonMessage == null) {
        break missingId;
      }

      id = R.id.phoenix_custom_dialog_two_button_one;
      AppCompatButton phoenixCustomDialogTwoButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTwoButtonOne == null) {
        break missingId;
      }

      id = R.id.phoenix_custom_dialog_two_button_title;
      TextView phoenixCustomDialogTwoButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTwoButtonTitle == null) {
        break missingId;
      }

      id = R.id.phoenix_custom_dialog_two_button_two;
      AppCompatButton phoenixCustomDialogTwoButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTwoButtonTwo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is cast again here for the rootView
      // parameter.
      return new PhoenixCustomDialogTwoButtonBinding((LinearLayout) rootView, phoenixCustomDialog,
          phoenixCustomDialogTwoButtonIcon, phoenixCustomDialogTwoButtonMessage,
          phoenixCustomDialogTwoButtonOne, phoenixCustomDialogTwoButtonTitle,
          phoenixCustomDialogTwoButtonTwo);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
