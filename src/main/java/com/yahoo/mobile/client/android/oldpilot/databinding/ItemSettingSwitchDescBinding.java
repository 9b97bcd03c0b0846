/*
 * Binds a layout with a ConstraintLayout root, a SwitchMaterial and two TextViews, keeping final
 * references so callers avoid repeated id lookups. The single-argument inflate delegates to the
 * three-argument one, which inflates without attaching, adds the root to the parent when asked,
 * and hands it to bind. bind resolves the three children in order and either builds the object or
 * throws, naming the first missing id.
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

public final class ItemSettingSwitchDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  @NonNull
  public final TextView settingDescription;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public static ItemSettingSwitchDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSwitchDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind and the cast
    // to ConstraintLayout need; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.item_setting_switch_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSwitchDescBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.notification_switch;
      // findChildViewById is generic, so the result is cast to SwitchMaterial by assignment. A
      // view with this id but of another type throws ClassCastException here.
      SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.setting_description;
      TextView settingDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingDescription == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded, so none of the final fields is null.
      return new ItemSettingSwitchDescBinding((ConstraintLayout) rootView, notificationSwitch,
          settingDescription, settingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ItemSettingSwitchDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial notificationSwitch, @NonNull TextView settingDescription,
      @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.notificationSwitch = notificationSwitch;
    this.settingDescription = settingDescription;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
