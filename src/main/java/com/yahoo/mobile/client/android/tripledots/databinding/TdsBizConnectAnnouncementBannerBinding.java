/*
 * Gives typed access to the five required child views of the business-connect announcement banner,
 * whose root is a CardView. Both inflate methods lead into bind, which looks up the views in field
 * order. It builds the binding only when every view is present; otherwise it throws with the
 * resource name of the first missing id. The binding holds no other state, and its final fields
 * never change after construction.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsBizConnectAnnouncementBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Required like the other children: a layout without this Space makes bind throw.
   */
  @NonNull
  public final Space tdsBizConnectAnnouncementDivider;

  @NonNull
  public final ImageView tdsBizConnectAnnouncementIcon;

  @NonNull
  public final ImageView tdsBizConnectAnnouncementLinkArrow;

  @NonNull
  public final TextView tdsBizConnectAnnouncementSummary;

  @NonNull
  public final TextView tdsBizConnectAnnouncementTitle;

  private TdsBizConnectAnnouncementBannerBinding(@NonNull CardView rootView,
      @NonNull Space tdsBizConnectAnnouncementDivider, @NonNull ImageView tdsBizConnectAnnouncementIcon,
      @NonNull ImageView tdsBizConnectAnnouncementLinkArrow,
      @NonNull TextView tdsBizConnectAnnouncementSummary, @NonNull TextView tdsBizConnectAnnouncementTitle) {
    this.rootView = rootView;
    this.tdsBizConnectAnnouncementDivider = tdsBizConnectAnnouncementDivider;
    this.tdsBizConnectAnnouncementIcon = tdsBizConnectAnnouncementIcon;
    this.tdsBizConnectAnnouncementLinkArrow = tdsBizConnectAnnouncementLinkArrow;
    this.tdsBizConnectAnnouncementSummary = tdsBizConnectAnnouncementSummary;
    this.tdsBizConnectAnnouncementTitle = tdsBizConnectAnnouncementTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsBizConnectAnnouncementBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the CardView root is created without parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsBizConnectAnnouncementBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only informs the layout params; addView does the attaching, so bind always
    // receives the inflated root itself. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tds_biz_connect_announcement_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsBizConnectAnnouncementBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so reaching the return means all five
    // views were found. For example, a banner layout lacking the link arrow passes the divider and
    // icon checks, sets id to R.id.tds_biz_connect_announcement_link_arrow and breaks, and the
    // message names that id.
    missingId: {
      id = R.id.tds_biz_connect_announcement_divider;
      Space tdsBizConnectAnnouncementDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementDivider == null) {
        break missingId;
      }

      id = R.id.tds_biz_connect_announcement_icon;
      ImageView tdsBizConnectAnnouncementIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementIcon == null) {
        break missingId;
      }

      id = R.id.tds_biz_connect_announcement_link_arrow;
      ImageView tdsBizConnectAnnouncementLinkArrow = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementLinkArrow == null) {
        break missingId;
      }

      id = R.id.tds_biz_connect_announcement_summary;
      TextView tdsBizConnectAnnouncementSummary = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementSummary == null) {
        break missingId;
      }

      id = R.id.tds_biz_connect_announcement_title;
      TextView tdsBizConnectAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here rather than later in getRoot.
      return new TdsBizConnectAnnouncementBannerBinding((CardView) rootView,
          tdsBizConnectAnnouncementDivider, tdsBizConnectAnnouncementIcon,
          tdsBizConnectAnnouncementLinkArrow, tdsBizConnectAnnouncementSummary,
          tdsBizConnectAnnouncementTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
