/*
 * Binds the price range layout by inflating it into a required parent. That parent then serves as
 * the root that bind searches for the max price field, the min price field and a RangeSeekBarInt.
 * Because the root is the caller's parent, getRoot returns that container rather than a new view.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.RangeSeekBarInt;

/**
 * View binding for the ymnc_filter_price_range layout.
 */
public final class YmncFilterPriceRangeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText ymncFilterPricerangeMaxPrice;

  @NonNull
  public final EditText ymncFilterPricerangeMinPrice;

  /**
   * If the view found under this ID is of another type, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RangeSeekBarInt ymncFilterPricerangeSeekbar;

  @NonNull
  public static YmncFilterPriceRangeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone is not enforced, so a null parent is rejected here by name before
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views to parent, and bind is given parent because
    // the new views now live under it.
    inflater.inflate(R.layout.ymnc_filter_price_range, parent);
    return bind(parent);
  }

  @NonNull
  public static YmncFilterPriceRangeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Lookups run in the order max price, min price, seek bar. Each sets id first, so when both
    // price fields are missing the error names only the max price ID.
    missingId: {
      id = R.id.ymnc_filter_pricerange_max_price;
      EditText ymncFilterPricerangeMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterPricerangeMaxPrice == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_pricerange_min_price;
      EditText ymncFilterPricerangeMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterPricerangeMinPrice == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_pricerange_seekbar;
      RangeSeekBarInt ymncFilterPricerangeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterPricerangeSeekbar == null) {
        break missingId;
      }

      return new YmncFilterPriceRangeBinding(rootView, ymncFilterPricerangeMaxPrice,
          ymncFilterPricerangeMinPrice, ymncFilterPricerangeSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  private YmncFilterPriceRangeBinding(@NonNull View rootView,
      @NonNull EditText ymncFilterPricerangeMaxPrice,
      @NonNull EditText ymncFilterPricerangeMinPrice,
      @NonNull RangeSeekBarInt ymncFilterPricerangeSeekbar) {
    this.rootView = rootView;
    this.ymncFilterPricerangeMaxPrice = ymncFilterPricerangeMaxPrice;
    this.ymncFilterPricerangeMinPrice = ymncFilterPricerangeMinPrice;
    this.ymncFilterPricerangeSeekbar = ymncFilterPricerangeSeekbar;
  }
}
