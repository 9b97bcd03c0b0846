/*
 * Binds a layout whose root is a FilterBar, exposed both by getRoot and by ymncFilterBar, which
 * hold the same instance. inflate builds the view without attaching it, adds it to parent when
 * attachToParent is true, and returns bind's result.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.FilterBar;

public final class YmncViewStubFilterBarBinding implements ViewBinding {
  @NonNull
  private final FilterBar rootView;

  @NonNull
  public final FilterBar ymncFilterBar;

  private YmncViewStubFilterBarBinding(@NonNull FilterBar rootView,
      @NonNull FilterBar ymncFilterBar) {
    this.rootView = rootView;
    this.ymncFilterBar = ymncFilterBar;
  }

  @Override
  @NonNull
  public FilterBar getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewStubFilterBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewStubFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_view_stub_filter_bar, parent, false);
    // attachToParent true with a null parent throws here; the one-argument inflate passes false
    // and never reaches this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewStubFilterBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind does no id lookup: rootView must itself be a FilterBar, or the cast throws
    // ClassCastException.
    FilterBar ymncFilterBar = (FilterBar) rootView;

    return new YmncViewStubFilterBarBinding((FilterBar) rootView, ymncFilterBar);
  }
}
