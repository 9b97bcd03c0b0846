/*
 * Binds a layout that is a lone TextView. bind rejects a null root and casts it; there are no
 * child ids to look up.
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
 * Binding for the ymnc_view_new_feature_badge layout.
 */
public final class YmncViewNewFeatureBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private YmncViewNewFeatureBadgeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewNewFeatureBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewNewFeatureBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with params taken from parent, and added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_view_new_feature_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewNewFeatureBadgeBinding bind(@NonNull View rootView) {
    // A null root is rejected here by name. A root of any type other than TextView fails at the
    // cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new YmncViewNewFeatureBadgeBinding((TextView) rootView);
  }
}
