/*
 * Wraps the tds_item_message_preview_campaign layout, whose root is itself a CampaignCodeView, so
 * bind needs no child lookups. The root is cast once and stored both as the root and as
 * tdsChatroomCarouselCampaignCode. inflate builds the tree and delegates to bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.CampaignCodeView;

public final class TdsItemMessagePreviewCampaignBinding implements ViewBinding {
  @NonNull
  private final CampaignCodeView rootView;

  /**
   * Refers to the same object as rootView, since the layout has one view.
   */
  @NonNull
  public final CampaignCodeView tdsChatroomCarouselCampaignCode;

  private TdsItemMessagePreviewCampaignBinding(@NonNull CampaignCodeView rootView,
      @NonNull CampaignCodeView tdsChatroomCarouselCampaignCode) {
    this.rootView = rootView;
    this.tdsChatroomCarouselCampaignCode = tdsChatroomCarouselCampaignCode;
  }

  @Override
  @NonNull
  public CampaignCodeView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_message_preview_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewCampaignBinding bind(@NonNull View rootView) {
    // An explicit check turns a null argument into a NullPointerException with message rootView,
    // despite the non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a CampaignCodeView.
    CampaignCodeView tdsChatroomCarouselCampaignCode = (CampaignCodeView) rootView;

    return new TdsItemMessagePreviewCampaignBinding((CampaignCodeView) rootView, tdsChatroomCarouselCampaignCode);
  }
}
