/*
 * Binds a layout whose root is a PromotionView, returned by getRoot and also held in
 * ymncPromotionView as the same object. inflate inflates without attaching, adds to the parent
 * only when asked, and then bind casts the root into place.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PromotionView;

public final class YmncViewStubPromotionBinding implements ViewBinding {
  @NonNull
  private final PromotionView rootView;

  @NonNull
  public final PromotionView ymncPromotionView;

  private YmncViewStubPromotionBinding(@NonNull PromotionView rootView,
      @NonNull PromotionView ymncPromotionView) {
    this.rootView = rootView;
    this.ymncPromotionView = ymncPromotionView;
  }

  @Override
  @NonNull
  public PromotionView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewStubPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewStubPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the view detached so the addView below decides
    // attachment; attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.ymnc_view_stub_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewStubPromotionBinding bind(@NonNull View rootView) {
    // A null rootView is rejected with message "rootView" before the cast can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PromotionView ymncPromotionView = (PromotionView) rootView;

    return new YmncViewStubPromotionBinding((PromotionView) rootView, ymncPromotionView);
  }
}
