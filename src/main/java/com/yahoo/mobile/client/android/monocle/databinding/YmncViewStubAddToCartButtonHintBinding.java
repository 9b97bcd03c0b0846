/*
 * Binds a layout whose only bound view is its FrameLayout root, exposed both through getRoot and
 * the ymncSrpItemAddToCardButtonHint field. Inflating goes through the three-argument inflate,
 * which inflates detached, adds to the parent on request, and passes the root to bind.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncViewStubAddToCartButtonHintBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ymncSrpItemAddToCardButtonHint;

  private YmncViewStubAddToCartButtonHintBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ymncSrpItemAddToCardButtonHint) {
    this.rootView = rootView;
    this.ymncSrpItemAddToCardButtonHint = ymncSrpItemAddToCardButtonHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewStubAddToCartButtonHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and attachToParent false, so the returned root is not attached to
    // any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewStubAddToCartButtonHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_view_stub_add_to_cart_button_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewStubAddToCartButtonHintBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a FrameLayout fails here with ClassCastException; a null view was
    // rejected just above.
    FrameLayout ymncSrpItemAddToCardButtonHint = (FrameLayout) rootView;

    return new YmncViewStubAddToCartButtonHintBinding((FrameLayout) rootView, ymncSrpItemAddToCardButtonHint);
  }
}
