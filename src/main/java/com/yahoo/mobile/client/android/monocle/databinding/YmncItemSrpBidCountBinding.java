/*
 * Wraps a search-results bid count layout whose root is a single TextView and which has no
 * children to look up. inflate inflates the layout detached, optionally appends it to the parent,
 * and passes it to bind, which checks the root for null and casts it.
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

public final class YmncItemSrpBidCountBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private YmncItemSrpBidCountBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpBidCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpBidCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_item_srp_bid_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpBidCountBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime and casting null succeeds, so without this check a
    // binding with a null root could be built; here the caller gets an exception naming rootView
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new YmncItemSrpBidCountBinding((TextView) rootView);
  }
}
