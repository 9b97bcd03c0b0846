/*
 * Holds typed references to the views of the activity_ymenu_popup_setting layout: a LinearLayout
 * root and a FrameLayout child. bind exposes the root twice, as rootView and as
 * ymenuPopupSettingRoot. It searches for only one view, so the only missing-view error it can
 * raise names the FrameLayout.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityYmenuPopupSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ymenuPopupSettingRoot;

  @NonNull
  public final FrameLayout ymenuPopupSettingRootFragment;

  private ActivityYmenuPopupSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ymenuPopupSettingRoot,
      @NonNull FrameLayout ymenuPopupSettingRootFragment) {
    this.rootView = rootView;
    this.ymenuPopupSettingRoot = ymenuPopupSettingRoot;
    this.ymenuPopupSettingRootFragment = ymenuPopupSettingRootFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYmenuPopupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYmenuPopupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's LinearLayout root, which
    // bind then casts.
    View root = inflater.inflate(R.layout.activity_ymenu_popup_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYmenuPopupSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // This field refers to the root itself, so it comes from a cast, not a child lookup, and
      // needs no null check. It is the same object that getRoot returns.
      LinearLayout ymenuPopupSettingRoot = (LinearLayout) rootView;

      id = R.id.ymenu_popup_setting_root_fragment;
      // This is the only search, so the error path below always reports this ID.
      FrameLayout ymenuPopupSettingRootFragment = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingRootFragment == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as the public
      // ymenuPopupSettingRoot.
      return new ActivityYmenuPopupSettingBinding((LinearLayout) rootView, ymenuPopupSettingRoot,
          ymenuPopupSettingRootFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
