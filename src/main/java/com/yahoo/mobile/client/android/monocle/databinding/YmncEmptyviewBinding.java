/*
 * Binds the ymnc_emptyview layout. Its root is the only bound view, so no child lookup is done,
 * and ymncEmptyviewContainer and getRoot() both return the same MNCEmptyView object.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView;

public final class YmncEmptyviewBinding implements ViewBinding {
  @NonNull
  private final MNCEmptyView rootView;

  @NonNull
  public final MNCEmptyView ymncEmptyviewContainer;

  private YmncEmptyviewBinding(@NonNull MNCEmptyView rootView,
      @NonNull MNCEmptyView ymncEmptyviewContainer) {
    this.rootView = rootView;
    this.ymncEmptyviewContainer = ymncEmptyviewContainer;
  }

  @Override
  @NonNull
  public MNCEmptyView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncEmptyviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncEmptyviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind. The root is added
    // to parent afterward if asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_emptyview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncEmptyviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when rootView isn't an MNCEmptyView. The same reference
    // then fills both fields.
    MNCEmptyView ymncEmptyviewContainer = (MNCEmptyView) rootView;

    return new YmncEmptyviewBinding((MNCEmptyView) rootView, ymncEmptyviewContainer);
  }
}
