/*
 * Binds the special-bonus item layout: inflate expands the layout resource and passes its root to
 * bind, which finds a recycler view and a text view beneath a LinearLayout root and keeps all
 * three as final references. bind can also be called directly on an already inflated root, and
 * getRoot returns that same root.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardSpecialBonusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mcsRewardSpecialBonusRecyclerView;

  @NonNull
  public final TextView mcsRewardSpecialBonusTextview;

  @NonNull
  public static McsItemStoreFrontRewardSpecialBonusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached root that takes no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardSpecialBonusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching always happens
    // in the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_special_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private McsItemStoreFrontRewardSpecialBonusBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mcsRewardSpecialBonusRecyclerView,
      @NonNull TextView mcsRewardSpecialBonusTextview) {
    this.rootView = rootView;
    this.mcsRewardSpecialBonusRecyclerView = mcsRewardSpecialBonusRecyclerView;
    this.mcsRewardSpecialBonusTextview = mcsRewardSpecialBonusTextview;
  }

  @NonNull
  public static McsItemStoreFrontRewardSpecialBonusBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.mcs_reward_special_bonus_recyclerView;
      RecyclerView mcsRewardSpecialBonusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardSpecialBonusRecyclerView == null) {
        break missingId;
      }

      id = R.id.mcs_reward_special_bonus_textview;
      TextView mcsRewardSpecialBonusTextview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardSpecialBonusTextview == null) {
        break missingId;
      }

      return new McsItemStoreFrontRewardSpecialBonusBinding((LinearLayout) rootView,
          mcsRewardSpecialBonusRecyclerView, mcsRewardSpecialBonusTextview);
    }
    // Reached only through a break, so id holds the ID of the first lookup that came back null.
    // For example, if the recycler view was found but the text view was not, the message names the
    // text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
