/*
 * Binds the mcs_item_store_front_reward_mcs_targeting layout, a FrameLayout root around a single
 * MCSImageView. inflate builds the tree and passes it to bind. bind requires the image child and
 * otherwise throws NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsItemStoreFrontRewardMcsTargetingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MCSImageView mcsCellSpecialRewardImage;

  /**
   * This is the same object as rootView and getRoot; bind sets both from the root.
   */
  @NonNull
  public final FrameLayout mcsTargetingRootView;

  private McsItemStoreFrontRewardMcsTargetingBinding(@NonNull FrameLayout rootView,
      @NonNull MCSImageView mcsCellSpecialRewardImage, @NonNull FrameLayout mcsTargetingRootView) {
    this.rootView = rootView;
    this.mcsCellSpecialRewardImage = mcsCellSpecialRewardImage;
    this.mcsTargetingRootView = mcsTargetingRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardMcsTargetingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true. It is passed to the inflater only for
   * layout params, and attaching happens through addView.
   */
  @NonNull
  public static McsItemStoreFrontRewardMcsTargetingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_mcs_targeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is only one lookup, so a missing-view error always names mcs_cell_special_reward_image.
   */
  @NonNull
  public static McsItemStoreFrontRewardMcsTargetingBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.mcs_cell_special_reward_image;
      MCSImageView mcsCellSpecialRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (mcsCellSpecialRewardImage == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout. This is reached only after
      // the image has been found.
      FrameLayout mcsTargetingRootView = (FrameLayout) rootView;

      return new McsItemStoreFrontRewardMcsTargetingBinding((FrameLayout) rootView,
          mcsCellSpecialRewardImage, mcsTargetingRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
