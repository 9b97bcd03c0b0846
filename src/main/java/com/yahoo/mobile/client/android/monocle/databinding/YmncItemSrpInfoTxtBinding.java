/*
 * Wraps a layout that consists of a single TextView and exposes it both as the root and as
 * ymncSrpItemInfoTxt. The inflate overloads create the view and pass it to bind. bind checks for
 * null and casts, with no child lookup, because the root is the only view.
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

public final class YmncItemSrpInfoTxtBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, so a change made through either reference shows on the
   * one view.
   */
  @NonNull
  public final TextView ymncSrpItemInfoTxt;

  @NonNull
  public static YmncItemSrpInfoTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpInfoTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching waits for the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_info_txt, parent, false);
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

  private YmncItemSrpInfoTxtBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpItemInfoTxt) {
    this.rootView = rootView;
    this.ymncSrpItemInfoTxt = ymncSrpItemInfoTxt;
  }

  @NonNull
  public static YmncItemSrpInfoTxtBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException, before any holder is
    // built.
    TextView ymncSrpItemInfoTxt = (TextView) rootView;

    return new YmncItemSrpInfoTxtBinding((TextView) rootView, ymncSrpItemInfoTxt);
  }
}
