/*
 * Wraps the tds_item_message_preview_campaign_small layout and exposes only its FrameLayout root,
 * with no child view fields. inflate builds the tree and hands it to bind, which checks for null
 * and casts.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemMessagePreviewCampaignSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TdsItemMessagePreviewCampaignSmallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewCampaignSmallBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewCampaignSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.tds_item_message_preview_campaign_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewCampaignSmallBinding bind(@NonNull View rootView) {
    // A null view raises NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a FrameLayout throws ClassCastException here.
    return new TdsItemMessagePreviewCampaignSmallBinding((FrameLayout) rootView);
  }
}
