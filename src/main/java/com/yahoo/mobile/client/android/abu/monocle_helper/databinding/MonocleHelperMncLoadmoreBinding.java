/*
 * Binds the load-more layout, whose LinearLayout root is exposed twice: privately for getRoot and
 * publicly as ypaymentLoadmore. Inflation goes through inflate, which inflates without attaching,
 * adds the root to the parent on request and then delegates to bind. bind only null-checks and
 * casts.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperMncLoadmoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ypaymentLoadmore;

  private MonocleHelperMncLoadmoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ypaymentLoadmore) {
    this.rootView = rootView;
    this.ypaymentLoadmore = ypaymentLoadmore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperMncLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperMncLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.monocle_helper_mnc_loadmore, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperMncLoadmoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here, before the binding is
    // built.
    LinearLayout ypaymentLoadmore = (LinearLayout) rootView;

    return new MonocleHelperMncLoadmoreBinding((LinearLayout) rootView, ypaymentLoadmore);
  }
}
