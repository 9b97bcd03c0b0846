/*
 * Binds the check-in group layout, a RelativeLayout root with a LinearLayout and a plain View,
 * into a holder with typed fields. inflate produces the root and passes it to bind. bind looks up
 * the LinearLayout first and then the View, throwing with the resource name of whichever is absent
 * first.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewDailyCheckinGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed as View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View vProgress;

  private ViewDailyCheckinGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull View vProgress) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.vProgress = vProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDailyCheckinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyCheckinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only informs layout params. Attaching is left to attachToParent, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_daily_checkin_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDailyCheckinGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.vProgress;
      View vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      // The cast to RelativeLayout means bind accepts only a RelativeLayout root, even though the
      // lookups themselves work on any view.
      return new ViewDailyCheckinGroupBinding((RelativeLayout) rootView, llContainer, vProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
