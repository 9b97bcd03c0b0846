/*
 * Binds the store-front reward layout, whose root is a SwipeRefreshLayout, to typed references for
 * an empty view, a nested loading-indicator binding, the refresh layout, a campaign image and a
 * recycler view. Both inflate overloads end in bind. bind looks up each required child by ID in a
 * fixed order and builds the holder only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first ID it could not find. getRoot and mcsRefreshLayout return
 * the same SwipeRefreshLayout object.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSEmptyView;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsFragmentStoreFrontRewardBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MCSEmptyView mcsEmptyView;

  @NonNull
  public final McsLoadingIndicatorBinding mcsLoadingIndicatorView;

  @NonNull
  public final SwipeRefreshLayout mcsRefreshLayout;

  @NonNull
  public final MCSImageView mcsRewardCampaignImage;

  @NonNull
  public final RecyclerView mcsRewardRecyclerview;

  private McsFragmentStoreFrontRewardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MCSEmptyView mcsEmptyView, @NonNull McsLoadingIndicatorBinding mcsLoadingIndicatorView,
      @NonNull SwipeRefreshLayout mcsRefreshLayout, @NonNull MCSImageView mcsRewardCampaignImage,
      @NonNull RecyclerView mcsRewardRecyclerview) {
    this.rootView = rootView;
    this.mcsEmptyView = mcsEmptyView;
    this.mcsLoadingIndicatorView = mcsLoadingIndicatorView;
    this.mcsRefreshLayout = mcsRefreshLayout;
    this.mcsRewardCampaignImage = mcsRewardCampaignImage;
    this.mcsRewardRecyclerview = mcsRewardRecyclerview;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsFragmentStoreFrontRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsFragmentStoreFrontRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is this layout's own root, which bind
    // needs, rather than the parent. A non-null parent still supplies layout params, and attaching
    // is done by addView below.
    View root = inflater.inflate(R.layout.mcs_fragment_store_front_reward, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsFragmentStoreFrontRewardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mcs_empty_view;
      MCSEmptyView mcsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (mcsEmptyView == null) {
        break missingId;
      }

      id = R.id.mcs_loading_indicator_view;
      // Looked up as a plain View because the next line wraps it in its own binding; if it is
      // absent, the exception below still names it.
      View mcsLoadingIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (mcsLoadingIndicatorView == null) {
        break missingId;
      }
      McsLoadingIndicatorBinding binding_mcsLoadingIndicatorView = McsLoadingIndicatorBinding.bind(mcsLoadingIndicatorView);

      // The root itself serves as the refresh layout. This cast throws ClassCastException if the
      // root is not a SwipeRefreshLayout, but only after the first two lookups have succeeded.
      SwipeRefreshLayout mcsRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.mcs_reward_campaign_image;
      MCSImageView mcsRewardCampaignImage = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardCampaignImage == null) {
        break missingId;
      }

      id = R.id.mcs_reward_recyclerview;
      RecyclerView mcsRewardRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardRecyclerview == null) {
        break missingId;
      }

      return new McsFragmentStoreFrontRewardBinding((SwipeRefreshLayout) rootView, mcsEmptyView,
          binding_mcsLoadingIndicatorView, mcsRefreshLayout, mcsRewardCampaignImage,
          mcsRewardRecyclerview);
    }
    // Reached only through a break, with id holding the failed lookup's ID. For example, if only
    // the recycler view is absent, the message ends with the resource name of
    // mcs_reward_recyclerview in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
