/*
 * Wraps a layout whose root is itself an AppCompatRatingBar and exposes it as both getRoot and
 * ymncSrpItemRatingStars. The inflate overloads inflate it, optionally attach it, and call bind.
 * bind checks for null and casts the root, since there are no children to find.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpRatingStarsBinding implements ViewBinding {
  @NonNull
  private final AppCompatRatingBar rootView;

  /**
   * Refers to the same rating bar as rootView, so setting the rating through either changes the
   * one view.
   */
  @NonNull
  public final AppCompatRatingBar ymncSrpItemRatingStars;

  @NonNull
  public static YmncItemSrpRatingStarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpRatingStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params during inflation; attaching below fails on a null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_rating_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public AppCompatRatingBar getRoot() {
    return rootView;
  }

  private YmncItemSrpRatingStarsBinding(@NonNull AppCompatRatingBar rootView,
      @NonNull AppCompatRatingBar ymncSrpItemRatingStars) {
    this.rootView = rootView;
    this.ymncSrpItemRatingStars = ymncSrpItemRatingStars;
  }

  @NonNull
  public static YmncItemSrpRatingStarsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatRatingBar throws ClassCastException here.
    AppCompatRatingBar ymncSrpItemRatingStars = (AppCompatRatingBar) rootView;

    return new YmncItemSrpRatingStarsBinding((AppCompatRatingBar) rootView, ymncSrpItemRatingStars);
  }
}
