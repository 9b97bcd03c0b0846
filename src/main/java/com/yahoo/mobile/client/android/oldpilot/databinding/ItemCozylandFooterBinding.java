/*
 * Binds the footer item, whose whole layout is one StreamFooter. inflate creates it and bind casts
 * it, so the binding exposes only the root, through getRoot.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter;

public final class ItemCozylandFooterBinding implements ViewBinding {
  @NonNull
  private final StreamFooter rootView;

  private ItemCozylandFooterBinding(@NonNull StreamFooter rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StreamFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCozylandFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCozylandFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the footer layout params suited to the
    // parent, while the inflater still returns the footer itself.
    View root = inflater.inflate(R.layout.item_cozyland_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCozylandFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new ItemCozylandFooterBinding((StreamFooter) rootView);
  }
}
