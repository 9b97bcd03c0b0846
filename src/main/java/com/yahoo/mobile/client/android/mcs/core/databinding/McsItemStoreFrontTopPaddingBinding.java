/*
 * Binds the top-padding layout, a single FrameLayout that the holder exposes twice, as its root
 * and as the padding view field.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontTopPaddingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, set in bind by casting; there is no separate child view behind it.
   */
  @NonNull
  public final FrameLayout mcsTopPaddingView;

  @NonNull
  public static McsItemStoreFrontTopPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontTopPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mcs_item_store_front_top_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private McsItemStoreFrontTopPaddingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mcsTopPaddingView) {
    this.rootView = rootView;
    this.mcsTopPaddingView = mcsTopPaddingView;
  }

  @NonNull
  public static McsItemStoreFrontTopPaddingBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the non-null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    FrameLayout mcsTopPaddingView = (FrameLayout) rootView;

    return new McsItemStoreFrontTopPaddingBinding((FrameLayout) rootView, mcsTopPaddingView);
  }
}
