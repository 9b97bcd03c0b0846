/*
 * Binds the mcs_item_store_front_reward_more layout, whose root is itself a MaterialButton with no
 * children to look up. rootView and mcsRewardMoreText both end up as that same button.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardMoreBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton mcsRewardMoreText;

  private McsItemStoreFrontRewardMoreBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton mcsRewardMoreText) {
    this.rootView = rootView;
    this.mcsRewardMoreText = mcsRewardMoreText;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static McsItemStoreFrontRewardMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other holders there is no id lookup, so nothing can be reported missing. The only
   * checks are the explicit null test and the cast.
   */
  @NonNull
  public static McsItemStoreFrontRewardMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a MaterialButton.
    MaterialButton mcsRewardMoreText = (MaterialButton) rootView;

    return new McsItemStoreFrontRewardMoreBinding((MaterialButton) rootView, mcsRewardMoreText);
  }
}
