/*
 * Binds a reward category section layout: a ConstraintLayout root with a recycler view, a title, a
 * top divider and a watch-more text. Both inflate overloads end in bind, which looks up the four
 * children by ID in a fixed order. If all four are present, bind casts the root and returns the
 * holder. Otherwise it throws a NullPointerException whose message carries the resource name of
 * the first missing ID. Every field is final and set once, in the private constructor that only
 * bind calls.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested list inside the section; this binding only locates it and sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView mcsRewardCategoryRecyclerview;

  @NonNull
  public final MaterialTextView mcsRewardCategoryTitle;

  /**
   * Typed as a plain View, so any view class under mcs_reward_category_top_divider satisfies the
   * lookup.
   */
  @NonNull
  public final View mcsRewardCategoryTopDivider;

  /**
   * A MaterialTextView; if the view under this ID is a different class, the lookup fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final MaterialTextView mcsRewardCategoryWatchMore;

  private McsItemStoreFrontRewardCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mcsRewardCategoryRecyclerview,
      @NonNull MaterialTextView mcsRewardCategoryTitle,
      @NonNull View mcsRewardCategoryTopDivider,
      @NonNull MaterialTextView mcsRewardCategoryWatchMore) {
    this.rootView = rootView;
    this.mcsRewardCategoryRecyclerview = mcsRewardCategoryRecyclerview;
    this.mcsRewardCategoryTitle = mcsRewardCategoryTitle;
    this.mcsRewardCategoryTopDivider = mcsRewardCategoryTopDivider;
    this.mcsRewardCategoryWatchMore = mcsRewardCategoryWatchMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the result is the layout's root, which bind needs; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_category, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsItemStoreFrontRewardCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mcs_reward_category_recyclerview;
      // First lookup, so its absence is reported even when later views are missing too.
      RecyclerView mcsRewardCategoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCategoryRecyclerview == null) {
        break missingId;
      }

      id = R.id.mcs_reward_category_title;
      MaterialTextView mcsRewardCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCategoryTitle == null) {
        break missingId;
      }

      id = R.id.mcs_reward_category_top_divider;
      View mcsRewardCategoryTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCategoryTopDivider == null) {
        break missingId;
      }

      id = R.id.mcs_reward_category_watch_more;
      MaterialTextView mcsRewardCategoryWatchMore = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCategoryWatchMore == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed, so missing children are reported
      // before a wrong root type.
      return new McsItemStoreFrontRewardCategoryBinding((ConstraintLayout) rootView,
          mcsRewardCategoryRecyclerview, mcsRewardCategoryTitle, mcsRewardCategoryTopDivider,
          mcsRewardCategoryWatchMore);
    }
    // Example: if only the watch-more text is missing, id is R.id.mcs_reward_category_watch_more
    // and the message is the fixed prefix followed by that ID's package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
