/*
 * Binds the you-may-like header: inflate expands the layout and calls bind. bind takes a
 * ConstraintLayout root and finds three text views beneath it, a header text and two percentage
 * texts, returning them in one holder. The header root view field and getRoot both return the
 * root, since bind sets that field by casting. Lookups run in a fixed order, and the first missing
 * one stops binding with its resource name.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardYouMayLikeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout mcsRewardYouMayLikeHeaderRootView;

  @NonNull
  public final MaterialTextView mcsRewardYouMayLikeHeaderTextview;

  @NonNull
  public final MaterialTextView mcsRewardYouMayLikePercentage;

  @NonNull
  public final MaterialTextView mcsRewardYouMayLikePercentageException;

  @NonNull
  public static McsItemStoreFrontRewardYouMayLikeHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardYouMayLikeHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. The addView below does the attaching,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_you_may_like_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private McsItemStoreFrontRewardYouMayLikeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mcsRewardYouMayLikeHeaderRootView,
      @NonNull MaterialTextView mcsRewardYouMayLikeHeaderTextview,
      @NonNull MaterialTextView mcsRewardYouMayLikePercentage,
      @NonNull MaterialTextView mcsRewardYouMayLikePercentageException) {
    this.rootView = rootView;
    this.mcsRewardYouMayLikeHeaderRootView = mcsRewardYouMayLikeHeaderRootView;
    this.mcsRewardYouMayLikeHeaderTextview = mcsRewardYouMayLikeHeaderTextview;
    this.mcsRewardYouMayLikePercentage = mcsRewardYouMayLikePercentage;
    this.mcsRewardYouMayLikePercentageException = mcsRewardYouMayLikePercentageException;
  }

  @NonNull
  public static McsItemStoreFrontRewardYouMayLikeHeaderBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Cast rather than looked up, because findChildViewById searches only the root's descendants
      // and would never return the root. A root of another type throws ClassCastException before
      // any child is checked.
      ConstraintLayout mcsRewardYouMayLikeHeaderRootView = (ConstraintLayout) rootView;

      id = R.id.mcs_reward_you_may_like_header_textview;
      MaterialTextView mcsRewardYouMayLikeHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardYouMayLikeHeaderTextview == null) {
        break missingId;
      }

      id = R.id.mcs_reward_you_may_like_percentage;
      MaterialTextView mcsRewardYouMayLikePercentage = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardYouMayLikePercentage == null) {
        break missingId;
      }

      // Checked last, so when both percentage views are missing the error names the plain
      // percentage ID, not this one.
      id = R.id.mcs_reward_you_may_like_percentage_exception;
      MaterialTextView mcsRewardYouMayLikePercentageException = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardYouMayLikePercentageException == null) {
        break missingId;
      }

      return new McsItemStoreFrontRewardYouMayLikeHeaderBinding((ConstraintLayout) rootView,
          mcsRewardYouMayLikeHeaderRootView, mcsRewardYouMayLikeHeaderTextview,
          mcsRewardYouMayLikePercentage, mcsRewardYouMayLikePercentageException);
    }
    // id is the ID of the lookup that failed. For example, if only the header text is missing,
    // binding stops at the first step and the message names
    // mcs_reward_you_may_like_header_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
