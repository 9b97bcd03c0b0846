/*
 * Wraps a search-results bid text layout whose root is a single TextView with no child views.
 * inflate inflates the layout detached, adds it to the parent when attachToParent is true, and
 * hands it to bind, which rejects null and casts the root to TextView.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpBidTxtBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private YmncItemSrpBidTxtBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpBidTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpBidTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the TextView itself; with attachToRoot true the parent would be
    // returned and the cast in bind would fail.
    View root = inflater.inflate(R.layout.ymnc_item_srp_bid_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpBidTxtBinding bind(@NonNull View rootView) {
    // A null root is rejected here by name, since casting null would otherwise succeed and yield a
    // binding with no view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the layout root is not a TextView.
    return new YmncItemSrpBidTxtBinding((TextView) rootView);
  }
}
