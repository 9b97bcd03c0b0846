/*
 * Binds the reward banner layout, a ConstraintLayout root holding one ComposeView. With a single
 * required child, bind checks it inline instead of using a labeled block. It throws a
 * NullPointerException naming banner_composeView when that child is absent. Otherwise it casts the
 * root and stores it twice, as the root and as mcsPropositionRootView.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView bannerComposeView;

  /**
   * Same object as the root view; bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout mcsPropositionRootView;

  private McsItemStoreFrontRewardBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView bannerComposeView,
      @NonNull ConstraintLayout mcsPropositionRootView) {
    this.rootView = rootView;
    this.bannerComposeView = bannerComposeView;
    this.mcsPropositionRootView = mcsPropositionRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives this layout's root, then attaches through addView; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsItemStoreFrontRewardBannerBinding bind(@NonNull View rootView) {
    // The only required child, so no labeled block or shared id tracking is needed and the failure
    // is thrown right here.
    int id = R.id.banner_composeView;
    ComposeView bannerComposeView = ViewBindings.findChildViewById(rootView, id);
    if (bannerComposeView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a ConstraintLayout; this runs only after the
    // ComposeView lookup has succeeded.
    ConstraintLayout mcsPropositionRootView = (ConstraintLayout) rootView;

    return new McsItemStoreFrontRewardBannerBinding((ConstraintLayout) rootView, bannerComposeView,
        mcsPropositionRootView);
  }
}
