/*
 * Holds the TextView that makes up the whole dropdown row layout and exposes it only through
 * getRoot, since it declares no separate field. inflate loads the layout and delegates to bind.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.traffic.R;

public final class TrafficListitemMetroSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public static TrafficListitemMetroSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficListitemMetroSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params from it. The root joins the
    // parent through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.traffic_listitem_metro_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private TrafficListitemMetroSpinnerDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static TrafficListitemMetroSpinnerDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so bind only checks for null and casts. A root that is not a
    // TextView throws ClassCastException.
    return new TrafficListitemMetroSpinnerDropdownBinding((TextView) rootView);
  }
}
