/*
 * Binds a single reward category entry layout, a ConstraintLayout with an image and a title text.
 * inflate produces the layout's root and passes it to bind. bind requires both children by ID,
 * image first, and throws a NullPointerException naming the first missing one. Only when both
 * exist does it cast the root and build the holder.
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
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsItemStoreFrontRewardCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MCSImageView mcsRewardCategoryItemImage;

  @NonNull
  public final MaterialTextView mcsRewardCategoryItemTitle;

  private McsItemStoreFrontRewardCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MCSImageView mcsRewardCategoryItemImage,
      @NonNull MaterialTextView mcsRewardCategoryItemTitle) {
    this.rootView = rootView;
    this.mcsRewardCategoryItemImage = mcsRewardCategoryItemImage;
    this.mcsRewardCategoryItemTitle = mcsRewardCategoryItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardCategoryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardCategoryItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root rather than the
    // parent; a parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_category_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsItemStoreFrontRewardCategoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mcs_reward_category_item_image;
      MCSImageView mcsRewardCategoryItemImage = ViewBindings.findChildViewById(rootView, id);
      // If the image is absent, id is left at the image's ID and the title is never looked up.
      if (mcsRewardCategoryItemImage == null) {
        break missingId;
      }

      id = R.id.mcs_reward_category_item_title;
      MaterialTextView mcsRewardCategoryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCategoryItemTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so missing children are reported before a wrong root
      // type.
      return new McsItemStoreFrontRewardCategoryItemBinding((ConstraintLayout) rootView,
          mcsRewardCategoryItemImage, mcsRewardCategoryItemTitle);
    }
    // getResourceName turns the saved int ID into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
