/*
 * Wraps an inflated layout whose root view is itself a SimilarButton, exposing that view both as
 * the binding root and as a named field. Callers either inflate the layout through inflate, which
 * hands the result to bind, or pass an existing view straight to bind.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.SimilarButton;

public final class YmncViewStubSimilarButtonBinding implements ViewBinding {
  @NonNull
  private final SimilarButton rootView;

  @NonNull
  public final SimilarButton ymncSrpItemSimilarButton;

  private YmncViewStubSimilarButtonBinding(@NonNull SimilarButton rootView,
      @NonNull SimilarButton ymncSrpItemSimilarButton) {
    this.rootView = rootView;
    this.ymncSrpItemSimilarButton = ymncSrpItemSimilarButton;
  }

  @Override
  @NonNull
  public SimilarButton getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewStubSimilarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewStubSimilarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_view_stub_similar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewStubSimilarButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the button, so both fields hold the same view; a root of any other type
    // fails here with ClassCastException.
    SimilarButton ymncSrpItemSimilarButton = (SimilarButton) rootView;

    return new YmncViewStubSimilarButtonBinding((SimilarButton) rootView, ymncSrpItemSimilarButton
        );
  }
}
