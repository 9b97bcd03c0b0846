/*
 * Binds a layout whose root is a ProductRatingsAndSalesView and exposes it only through getRoot,
 * with no separate field. inflate creates it detached, optionally adds it to a parent, and bind
 * wraps the cast root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.ProductRatingsAndSalesView;

/**
 * The root is the only view held; code that needs the ProductRatingsAndSalesView gets it from
 * getRoot.
 */
public final class YmncViewStubRatingsAndSalesBinding implements ViewBinding {
  @NonNull
  private final ProductRatingsAndSalesView rootView;

  private YmncViewStubRatingsAndSalesBinding(@NonNull ProductRatingsAndSalesView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProductRatingsAndSalesView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewStubRatingsAndSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewStubRatingsAndSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes parent only a source of layout params; attachment happens in the
    // addView below.
    View root = inflater.inflate(R.layout.ymnc_view_stub_ratings_and_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewStubRatingsAndSalesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not a ProductRatingsAndSalesView.
    return new YmncViewStubRatingsAndSalesBinding((ProductRatingsAndSalesView) rootView);
  }
}
