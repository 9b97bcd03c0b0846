/*
 * Binds a layout that consists of a single MNCAddToCartButton, exposing it both as the root and as
 * ymncSrpItemAddToCartButton. Callers either inflate it, detached or added to a parent, or hand an
 * already inflated view to bind.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCAddToCartButton;

public final class YmncViewStubAddToCartButtonBinding implements ViewBinding {
  @NonNull
  private final MNCAddToCartButton rootView;

  @NonNull
  public final MNCAddToCartButton ymncSrpItemAddToCartButton;

  private YmncViewStubAddToCartButtonBinding(@NonNull MNCAddToCartButton rootView,
      @NonNull MNCAddToCartButton ymncSrpItemAddToCartButton) {
    this.rootView = rootView;
    this.ymncSrpItemAddToCartButton = ymncSrpItemAddToCartButton;
  }

  @Override
  @NonNull
  public MNCAddToCartButton getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewStubAddToCartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewStubAddToCartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params here; the view joins parent only through the
    // addView call that follows.
    View root = inflater.inflate(R.layout.ymnc_view_stub_add_to_cart_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewStubAddToCartButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is some other view type, so bind works only on a view
    // that is itself an MNCAddToCartButton.
    MNCAddToCartButton ymncSrpItemAddToCartButton = (MNCAddToCartButton) rootView;

    return new YmncViewStubAddToCartButtonBinding((MNCAddToCartButton) rootView, ymncSrpItemAddToCartButton);
  }
}
