/*
 * Wraps a search-results bid info background layout made of one plain View with no children.
 * inflate inflates it detached, appends it to the parent when asked, and passes it to bind, which
 * only rejects null before wrapping the view.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpBidInfoBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private YmncItemSrpBidInfoBgBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpBidInfoBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpBidInfoBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating detached lets it supply layout params, and the call
    // returns the view itself rather than the parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_bid_info_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpBidInfoBgBinding bind(@NonNull View rootView) {
    // Annotations do not stop null at runtime; this check keeps a null root from being wrapped
    // silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is needed because any View is accepted as the root.
    return new YmncItemSrpBidInfoBgBinding(rootView);
  }
}
