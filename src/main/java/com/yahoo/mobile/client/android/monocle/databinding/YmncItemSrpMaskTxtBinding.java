/*
 * Wraps a layout made of a single TextView and exposes it as both the root and
 * ymncSrpItemMaskText. The inflate overloads inflate it, attach it to a parent only on request,
 * and pass it to bind. bind guards against null and casts, because there are no children to
 * resolve.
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

public final class YmncItemSrpMaskTxtBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same view object as rootView.
   */
  @NonNull
  public final TextView ymncSrpItemMaskText;

  @NonNull
  public static YmncItemSrpMaskTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpMaskTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; the addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_mask_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private YmncItemSrpMaskTxtBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpItemMaskText) {
    this.rootView = rootView;
    this.ymncSrpItemMaskText = ymncSrpItemMaskText;
  }

  @NonNull
  public static YmncItemSrpMaskTxtBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    TextView ymncSrpItemMaskText = (TextView) rootView;

    return new YmncItemSrpMaskTxtBinding((TextView) rootView, ymncSrpItemMaskText);
  }
}
