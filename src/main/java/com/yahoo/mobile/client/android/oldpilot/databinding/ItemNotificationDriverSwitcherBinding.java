/*
 * Binds the notification setting row layout to typed references: a title, a description and a
 * Material switch under a ConstraintLayout root. Inflate builds the tree from
 * item_notification_driver_switcher and hands its root to bind. Bind looks up each child by id and
 * constructs the binding, whose final fields callers read instead of searching the views.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNotificationDriverSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationDriverItemDescription;

  /**
   * Typed as SwitchMaterial, so the found view is assigned as that class and the binding exposes
   * its switch API directly.
   */
  @NonNull
  public final SwitchMaterial notificationDriverItemSwitch;

  @NonNull
  public final TextView notificationDriverItemTitle;

  private ItemNotificationDriverSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationDriverItemDescription,
      @NonNull SwitchMaterial notificationDriverItemSwitch,
      @NonNull TextView notificationDriverItemTitle) {
    this.rootView = rootView;
    this.notificationDriverItemDescription = notificationDriverItemDescription;
    this.notificationDriverItemSwitch = notificationDriverItemSwitch;
    this.notificationDriverItemTitle = notificationDriverItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationDriverSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationDriverSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent adds the root afterwards,
    // and it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_notification_driver_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationDriverSwitcherBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // The description is checked first, then the switch, then the title. If the switch and title
    // are both missing, the message names the switch.
    missingId: {
      id = R.id.notification_driver_item_description;
      TextView notificationDriverItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverItemDescription == null) {
        break missingId;
      }

      id = R.id.notification_driver_item_switch;
      SwitchMaterial notificationDriverItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverItemSwitch == null) {
        break missingId;
      }

      id = R.id.notification_driver_item_title;
      TextView notificationDriverItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverItemTitle == null) {
        break missingId;
      }

      // Every child is known to be non-null at this point. Only the root cast to ConstraintLayout
      // can still fail, with ClassCastException.
      return new ItemNotificationDriverSwitcherBinding((ConstraintLayout) rootView,
          notificationDriverItemDescription, notificationDriverItemSwitch, notificationDriverItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
