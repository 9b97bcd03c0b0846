/*
 * Wraps a layout whose root view is a Button; the root and ymncSrpItemSimilarButtonInner refer to
 * the same object. The one-argument inflate creates a detached button, the three-argument one may
 * add it to a parent, and both finish in bind.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncViewSimilarButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button ymncSrpItemSimilarButtonInner;

  private YmncViewSimilarButtonBinding(@NonNull Button rootView,
      @NonNull Button ymncSrpItemSimilarButtonInner) {
    this.rootView = rootView;
    this.ymncSrpItemSimilarButtonInner = ymncSrpItemSimilarButtonInner;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewSimilarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewSimilarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_view_similar_button, parent, false);
    if (attachToParent) {
      // Reached with a null parent this throws, so attachToParent true needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view but throws ClassCastException if it is not a Button, and NullPointerException
   * with message "rootView" if it is null.
   */
  @NonNull
  public static YmncViewSimilarButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Button ymncSrpItemSimilarButtonInner = (Button) rootView;

    return new YmncViewSimilarButtonBinding((Button) rootView, ymncSrpItemSimilarButtonInner);
  }
}
