/*
 * Wraps a search-results divider layout made of one plain View with no children. inflate inflates
 * it detached, appends it to the parent when attachToParent is true, and passes it to bind, which
 * rejects null and wraps the view without any cast.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private YmncItemSrpDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params and
    // returns the divider view itself for bind.
    View root = inflater.inflate(R.layout.ymnc_item_srp_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpDividerBinding bind(@NonNull View rootView) {
    // @NonNull does not stop null at runtime, so this explicit check is what keeps a binding from
    // holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new YmncItemSrpDividerBinding(rootView);
  }
}
