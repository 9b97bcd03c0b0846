/*
 * Binds the daily-deals store-front layout to typed references. These cover two guidelines, a
 * detail text, an inner background view, a recycler view, a title and a card. The inflate methods
 * inflate the layout and pass its root to bind. bind runs seven child lookups in a fixed order and
 * builds the holder only if all of them succeed; otherwise it throws a NullPointerException naming
 * the first missing ID. The root ConstraintLayout also serves as mcsPropositionView, so no lookup
 * exists for it.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardDailyDealsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are required like any other child, so removing either one from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline keyLineLeft;

  @NonNull
  public final Guideline keyLineRight;

  /**
   * Same object as rootView; bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout mcsPropositionView;

  @NonNull
  public final MaterialTextView mcsRewardDailyDealsDetail;

  @NonNull
  public final View mcsRewardDailyDealsInnerBg;

  @NonNull
  public final RecyclerView mcsRewardDailyDealsRecyclerview;

  @NonNull
  public final TextView mcsRewardDailyDealsTitle;

  @NonNull
  public final MaterialCardView mcsRewardTimeBottomInnerBackground;

  @NonNull
  public static McsItemStoreFrontRewardDailyDealsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardDailyDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, so the root's layout params come from the parent when
    // one is given, and adding is left to the check below.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_daily_deals, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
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

  /**
   * Private, so only bind can create an instance, and it does so only after every lookup has
   * returned a view.
   */
  private McsItemStoreFrontRewardDailyDealsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline keyLineLeft, @NonNull Guideline keyLineRight,
      @NonNull ConstraintLayout mcsPropositionView,
      @NonNull MaterialTextView mcsRewardDailyDealsDetail,
      @NonNull View mcsRewardDailyDealsInnerBg, @NonNull RecyclerView mcsRewardDailyDealsRecyclerview,
      @NonNull TextView mcsRewardDailyDealsTitle,
      @NonNull MaterialCardView mcsRewardTimeBottomInnerBackground) {
    this.rootView = rootView;
    this.keyLineLeft = keyLineLeft;
    this.keyLineRight = keyLineRight;
    this.mcsPropositionView = mcsPropositionView;
    this.mcsRewardDailyDealsDetail = mcsRewardDailyDealsDetail;
    this.mcsRewardDailyDealsInnerBg = mcsRewardDailyDealsInnerBg;
    this.mcsRewardDailyDealsRecyclerview = mcsRewardDailyDealsRecyclerview;
    this.mcsRewardDailyDealsTitle = mcsRewardDailyDealsTitle;
    this.mcsRewardTimeBottomInnerBackground = mcsRewardTimeBottomInnerBackground;
  }

  @NonNull
  public static McsItemStoreFrontRewardDailyDealsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order. If several children are missing, only the first one in this
    // order is reported, because the first break leaves the block.
    missingId: {
      id = R.id.key_line_left;
      Guideline keyLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (keyLineLeft == null) {
        break missingId;
      }

      id = R.id.key_line_right;
      Guideline keyLineRight = ViewBindings.findChildViewById(rootView, id);
      if (keyLineRight == null) {
        break missingId;
      }

      // The cast comes after the two guideline lookups. So when a guideline is missing, that error
      // is reported before a wrong root type could raise ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.mcs_reward_daily_deals_detail;
      MaterialTextView mcsRewardDailyDealsDetail = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardDailyDealsDetail == null) {
        break missingId;
      }

      id = R.id.mcs_reward_daily_deals_inner_bg;
      View mcsRewardDailyDealsInnerBg = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardDailyDealsInnerBg == null) {
        break missingId;
      }

      id = R.id.mcs_reward_daily_deals_recyclerview;
      RecyclerView mcsRewardDailyDealsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardDailyDealsRecyclerview == null) {
        break missingId;
      }

      id = R.id.mcs_reward_daily_deals_title;
      TextView mcsRewardDailyDealsTitle = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardDailyDealsTitle == null) {
        break missingId;
      }

      id = R.id.mcs_reward_time_bottom_inner_background;
      MaterialCardView mcsRewardTimeBottomInnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (mcsRewardTimeBottomInnerBackground == null) {
        break missingId;
      }

      // rootView and root are the same object, passed once as the binding root and once as
      // mcsPropositionView.
      return new McsItemStoreFrontRewardDailyDealsBinding((ConstraintLayout) rootView, keyLineLeft,
          keyLineRight, root, mcsRewardDailyDealsDetail, mcsRewardDailyDealsInnerBg,
          mcsRewardDailyDealsRecyclerview, mcsRewardDailyDealsTitle,
          mcsRewardTimeBottomInnerBackground);
    }
    // For example, if every view but the card is found, id was last set to
    // R.id.mcs_reward_time_bottom_inner_background before the break, so getResourceName turns that
    // ID into the resource name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
