/*
 * Gives typed access to a linear layout holding two text views. Both inflate overloads build the
 * tree and pass it to bind. bind looks up each child and throws if either is absent, so a returned
 * binding always holds both.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncPriceComparePoweredByFeebeeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ymncPriceCompareMore;

  @NonNull
  public final TextView ymncPriceComparePoweredBy;

  private YmncPriceComparePoweredByFeebeeViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ymncPriceCompareMore, @NonNull TextView ymncPriceComparePoweredBy) {
    this.rootView = rootView;
    this.ymncPriceCompareMore = ymncPriceCompareMore;
    this.ymncPriceComparePoweredBy = ymncPriceComparePoweredBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncPriceComparePoweredByFeebeeViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncPriceComparePoweredByFeebeeViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent provide layout parameters without attaching the view. The
    // explicit addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_price_compare_powered_by_feebee_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncPriceComparePoweredByFeebeeViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the missing
    // identifier. ymncPriceCompareMore is checked before ymncPriceComparePoweredBy.
    missingId: {
      id = R.id.ymnc_price_compare_more;
      TextView ymncPriceCompareMore = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceCompareMore == null) {
        break missingId;
      }

      id = R.id.ymnc_price_compare_powered_by;
      TextView ymncPriceComparePoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (ymncPriceComparePoweredBy == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed. A wrongly typed root
      // with both children present therefore throws ClassCastException here.
      return new YmncPriceComparePoweredByFeebeeViewBinding((LinearLayout) rootView,
          ymncPriceCompareMore, ymncPriceComparePoweredBy);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
