/*
 * Binds the time-limited campaign card: inflate expands the layout resource and passes its root to
 * bind. bind needs a MaterialCardView root and four descendant views, three text views and an
 * inner card, and returns a holder exposing them. The proposition view field is the root card
 * itself, so it and getRoot refer to one object. Lookups run in a fixed order and stop at the
 * first missing view.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardTimeLimitedCampaignBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by looking it up.
   */
  @NonNull
  public final MaterialCardView mcsPropositionView;

  @NonNull
  public final MaterialTextView mcsRewardTimeLimitedCampaignReward;

  @NonNull
  public final MaterialTextView mcsRewardTimeLimitedCampaignTitle;

  @NonNull
  public final MaterialCardView mcsRewardTimeTopInnerBackground;

  @NonNull
  public final MaterialTextView mcsTimeLimitedCampaignDetail;

  @NonNull
  public static McsItemStoreFrontRewardTimeLimitedCampaignBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardTimeLimitedCampaignBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach false gives the root the parent's layout params
    // without adding it. The addView below then attaches it, which needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_time_limited_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  private McsItemStoreFrontRewardTimeLimitedCampaignBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mcsPropositionView,
      @NonNull MaterialTextView mcsRewardTimeLimitedCampaignReward,
      @NonNull MaterialTextView mcsRewardTimeLimitedCampaignTitle,
      @NonNull MaterialCardView mcsRewardTimeTopInnerBackground,
      @NonNull MaterialTextView mcsTimeLimitedCampaignDetail) {
    this.rootView = rootView;
    this.mcsPropositionView = mcsPropositionView;
    this.mcsRewardTimeLimitedCampaignReward = mcsRewardTimeLimitedCampaignReward;
    this.mcsRewardTimeLimitedCampaignTitle = mcsRewardTimeLimitedCampaignTitle;
    this.mcsRewardTimeTopInnerBackground = mcsRewardTimeTopInnerBackground;
    this.mcsTimeLimitedCampaignDetail = mcsTimeLimitedCampaignDetail;
  }

  @NonNull
  public static McsItemStoreFrontRewardTimeLimitedCampaignBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root is cast rather than looked up because findChildViewById searches only beneath the
      // root and never matches the root itself. A root of another type fails here with a
      // ClassCastException before any lookup runs.
      MaterialCardView mcsPropositionView = (MaterialCardView) rootView;

      id = R.id.mcs_reward_time_limited_campaign_reward;
      MaterialTextView mcsRewardTimeLimitedCampaignReward = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardTimeLimitedCampaignReward == null) {
        break missingId;
      }

      id = R.id.mcs_reward_time_limited_campaign_title;
      MaterialTextView mcsRewardTimeLimitedCampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardTimeLimitedCampaignTitle == null) {
        break missingId;
      }

      id = R.id.mcs_reward_time_top_inner_background;
      MaterialCardView mcsRewardTimeTopInnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardTimeTopInnerBackground == null) {
        break missingId;
      }

      id = R.id.mcs_time_limited_campaign_detail;
      MaterialTextView mcsTimeLimitedCampaignDetail = ViewBindings.findChildViewById(rootView, id);
      if (mcsTimeLimitedCampaignDetail == null) {
        break missingId;
      }

      return new McsItemStoreFrontRewardTimeLimitedCampaignBinding((MaterialCardView) rootView,
          mcsPropositionView, mcsRewardTimeLimitedCampaignReward, mcsRewardTimeLimitedCampaignTitle,
          mcsRewardTimeTopInnerBackground, mcsTimeLimitedCampaignDetail);
    }
    // id still holds the ID of the lookup that failed. For example, if the title is absent, the
    // reward lookup passed and id was last set to the title's ID, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
