/*
 * Wraps a layout whose root is a card and exposes no child handles. Both inflate overloads build
 * the tree and hand it to bind, which only checks for null and casts the root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpGridCommonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public static YmncItemSrpGridCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpGridCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for the root's layout params, and attaching happens here
    // only on request; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_grid_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private YmncItemSrpGridCommonBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static YmncItemSrpGridCommonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new YmncItemSrpGridCommonBinding((CardView) rootView);
  }
}
