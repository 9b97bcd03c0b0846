/*
 * Wraps the price-compare header layout, whose root is the only view held. inflate creates it and
 * bind casts it to the header type, so callers work with the header directly through getRoot. No
 * child lookups take place.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader;
import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperItemPriceCompareHeaderBinding implements ViewBinding {
  /**
   * The root is the header view itself; the holder keeps no other references.
   */
  @NonNull
  private final ABUListHeader rootView;

  private MonocleHelperItemPriceCompareHeaderBinding(@NonNull ABUListHeader rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ABUListHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperItemPriceCompareHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperItemPriceCompareHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the header itself, which is what bind casts.
    View root = inflater.inflate(R.layout.monocle_helper_item_price_compare_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperItemPriceCompareHeaderBinding bind(@NonNull View rootView) {
    // With no child views to look up, this explicit null check is the only validation before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new MonocleHelperItemPriceCompareHeaderBinding((ABUListHeader) rootView);
  }
}
