/*
 * Wraps a layout whose root is a single TextView and exposes it as a typed field. inflate loads
 * the layout and hands the root to bind, which casts it and builds the holder, so the root and
 * trafficTvListitemMetroSpinner are the same object.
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

public final class TrafficListitemMetroSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView trafficTvListitemMetroSpinner;

  @NonNull
  public static TrafficListitemMetroSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficListitemMetroSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params from it. The addView below
    // attaches it only on request.
    View root = inflater.inflate(R.layout.traffic_listitem_metro_spinner, parent, false);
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

  private TrafficListitemMetroSpinnerBinding(@NonNull TextView rootView,
      @NonNull TextView trafficTvListitemMetroSpinner) {
    this.rootView = rootView;
    this.trafficTvListitemMetroSpinner = trafficTvListitemMetroSpinner;
  }

  @NonNull
  public static TrafficListitemMetroSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no child to look up, so the field is the root itself. A root of another type
    // fails this cast with ClassCastException.
    TextView trafficTvListitemMetroSpinner = (TextView) rootView;

    return new TrafficListitemMetroSpinnerBinding((TextView) rootView,
        trafficTvListitemMetroSpinner);
  }
}
