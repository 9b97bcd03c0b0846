/*
 * Binds the reward topic layout, whose LinearLayout root holds a recycler view, a text view and a
 * divider. inflate expands the layout and calls bind, which casts the root, looks up the three
 * descendants in order and returns a holder of final references. The proposition view field is the
 * root itself. A missing descendant ends binding with an exception naming its resource ID.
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

public final class McsItemStoreFrontRewardTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mcsPropositionView;

  @NonNull
  public final RecyclerView mcsRewardCampaignEventRv;

  @NonNull
  public final TextView mcsRewardCampaignEventTextview;

  /**
   * Typed as plain View, so bind accepts any view class found under the divider ID.
   */
  @NonNull
  public final View mcsRewardTopicTopDivider;

  @NonNull
  public static McsItemStoreFrontRewardTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_topic, parent, false);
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

  private McsItemStoreFrontRewardTopicBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mcsPropositionView, @NonNull RecyclerView mcsRewardCampaignEventRv,
      @NonNull TextView mcsRewardCampaignEventTextview, @NonNull View mcsRewardTopicTopDivider) {
    this.rootView = rootView;
    this.mcsPropositionView = mcsPropositionView;
    this.mcsRewardCampaignEventRv = mcsRewardCampaignEventRv;
    this.mcsRewardCampaignEventTextview = mcsRewardCampaignEventTextview;
    this.mcsRewardTopicTopDivider = mcsRewardTopicTopDivider;
  }

  @NonNull
  public static McsItemStoreFrontRewardTopicBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Cast without a lookup, since the child search never returns the root. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout mcsPropositionView = (LinearLayout) rootView;

      id = R.id.mcs_reward_campaign_event_rv;
      RecyclerView mcsRewardCampaignEventRv = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCampaignEventRv == null) {
        break missingId;
      }

      id = R.id.mcs_reward_campaign_event_textview;
      TextView mcsRewardCampaignEventTextview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCampaignEventTextview == null) {
        break missingId;
      }

      id = R.id.mcs_reward_topic_top_divider;
      View mcsRewardTopicTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardTopicTopDivider == null) {
        break missingId;
      }

      return new McsItemStoreFrontRewardTopicBinding((LinearLayout) rootView, mcsPropositionView,
          mcsRewardCampaignEventRv, mcsRewardCampaignEventTextview, mcsRewardTopicTopDivider);
    }
    // If the divider is missing, for example, id equals R.id.mcs_reward_topic_top_divider, and
    // getResourceName turns it into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
