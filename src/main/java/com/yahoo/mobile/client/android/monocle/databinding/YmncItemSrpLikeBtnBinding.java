/*
 * Wraps a layout whose root view is itself an MNCLikeButton and exposes it under two names,
 * getRoot and ymncSrpItemLikeButton. The inflate overloads create the view, optionally add it to a
 * parent, and delegate to bind. bind rejects null and casts the root, with no child search.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

public final class YmncItemSrpLikeBtnBinding implements ViewBinding {
  @NonNull
  private final MNCLikeButton rootView;

  /**
   * Refers to the same view as rootView, because the layout has no children to find.
   */
  @NonNull
  public final MNCLikeButton ymncSrpItemLikeButton;

  @NonNull
  public static YmncItemSrpLikeBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpLikeBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only lends layout params; attaching is done below,
    // and attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.ymnc_item_srp_like_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MNCLikeButton getRoot() {
    return rootView;
  }

  private YmncItemSrpLikeBtnBinding(@NonNull MNCLikeButton rootView,
      @NonNull MNCLikeButton ymncSrpItemLikeButton) {
    this.rootView = rootView;
    this.ymncSrpItemLikeButton = ymncSrpItemLikeButton;
  }

  @NonNull
  public static YmncItemSrpLikeBtnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type throws ClassCastException at this cast.
    MNCLikeButton ymncSrpItemLikeButton = (MNCLikeButton) rootView;

    return new YmncItemSrpLikeBtnBinding((MNCLikeButton) rootView, ymncSrpItemLikeButton);
  }
}
