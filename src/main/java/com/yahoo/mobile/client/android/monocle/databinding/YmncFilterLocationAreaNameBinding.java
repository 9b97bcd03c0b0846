/*
 * Binds a layout whose root is itself the area-name TextView, so bind needs no child lookup. It
 * casts the given view and stores it twice, once as the root and once as the named field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * View binding for the ymnc_filter_location_area_name layout.
 */
public final class YmncFilterLocationAreaNameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ymncFilterLocationAreaName;

  @NonNull
  public static YmncFilterLocationAreaNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFilterLocationAreaNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the TextView, not the parent, reaches bind. With attachToParent true,
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.ymnc_filter_location_area_name, parent, false);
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

  private YmncFilterLocationAreaNameBinding(@NonNull TextView rootView,
      @NonNull TextView ymncFilterLocationAreaName) {
    this.rootView = rootView;
    this.ymncFilterLocationAreaName = ymncFilterLocationAreaName;
  }

  @NonNull
  public static YmncFilterLocationAreaNameBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so this explicit check makes a null root fail
    // here with the parameter name instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    TextView ymncFilterLocationAreaName = (TextView) rootView;

    return new YmncFilterLocationAreaNameBinding((TextView) rootView, ymncFilterLocationAreaName);
  }
}
