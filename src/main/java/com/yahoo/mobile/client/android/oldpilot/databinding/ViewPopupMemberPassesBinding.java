/*
 * Wraps the view_popup_member_passes layout, whose root is a single ImageView with no child views,
 * so the binding holds only that root. Both inflate overloads funnel into bind, which checks the
 * root for null and casts it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewPopupMemberPassesBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewPopupMemberPassesBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupMemberPassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupMemberPassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the ImageView itself. Attachment, when asked for,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_popup_member_passes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupMemberPassesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not an ImageView.
    return new ViewPopupMemberPassesBinding((ImageView) rootView);
  }
}
