/*
 * Wraps a layout that is a lone TextView for the like count and exposes it as both the root and
 * ymncSrpItemLikeCount. Both inflate overloads inflate the view and call bind. bind throws on a
 * null root and otherwise casts it, with nothing to look up by id.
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

public final class YmncItemSrpLikeCountBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Holds the same reference as rootView, so either one can be used to set the text.
   */
  @NonNull
  public final TextView ymncSrpItemLikeCount;

  @NonNull
  public static YmncItemSrpLikeCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpLikeCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the explicit addView below runs when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_like_count, parent, false);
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

  private YmncItemSrpLikeCountBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpItemLikeCount) {
    this.rootView = rootView;
    this.ymncSrpItemLikeCount = ymncSrpItemLikeCount;
  }

  @NonNull
  public static YmncItemSrpLikeCountBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView fails at this cast with ClassCastException.
    TextView ymncSrpItemLikeCount = (TextView) rootView;

    return new YmncItemSrpLikeCountBinding((TextView) rootView, ymncSrpItemLikeCount);
  }
}
