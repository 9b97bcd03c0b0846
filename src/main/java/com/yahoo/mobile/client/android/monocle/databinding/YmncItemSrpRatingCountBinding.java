/*
 * Wraps a layout whose single view is an MNCAutoHideTextView and exposes it as both the root and
 * ymncSrpItemRatingCount. Both inflate overloads inflate the view, attach it to a parent only when
 * asked, and pass it to bind. bind rejects a null root and casts it, with no lookup by id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCAutoHideTextView;

public final class YmncItemSrpRatingCountBinding implements ViewBinding {
  @NonNull
  private final MNCAutoHideTextView rootView;

  /**
   * Holds the same view as rootView, since the layout has no child views.
   */
  @NonNull
  public final MNCAutoHideTextView ymncSrpItemRatingCount;

  @NonNull
  public static YmncItemSrpRatingCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpRatingCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_rating_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MNCAutoHideTextView getRoot() {
    return rootView;
  }

  private YmncItemSrpRatingCountBinding(@NonNull MNCAutoHideTextView rootView,
      @NonNull MNCAutoHideTextView ymncSrpItemRatingCount) {
    this.rootView = rootView;
    this.ymncSrpItemRatingCount = ymncSrpItemRatingCount;
  }

  @NonNull
  public static YmncItemSrpRatingCountBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    MNCAutoHideTextView ymncSrpItemRatingCount = (MNCAutoHideTextView) rootView;

    return new YmncItemSrpRatingCountBinding((MNCAutoHideTextView) rootView,
        ymncSrpItemRatingCount);
  }
}
