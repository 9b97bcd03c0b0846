package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_biz_connect_annoucement layout, whose views are merged straight into the
 * parent that inflate is given.
 */
public final class TdsViewBizConnectAnnoucementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 tdsBizConnectAnnouncementViewPager;

  private TdsViewBizConnectAnnoucementBinding(@NonNull View rootView,
      @NonNull ViewPager2 tdsBizConnectAnnouncementViewPager) {
    this.rootView = rootView;
    this.tdsBizConnectAnnouncementViewPager = tdsBizConnectAnnouncementViewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewBizConnectAnnoucementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_biz_connect_annoucement, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewBizConnectAnnoucementBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_biz_connect_announcement_view_pager;
      ViewPager2 tdsBizConnectAnnouncementViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementViewPager == null) {
        break missingId;
      }

      return new TdsViewBizConnectAnnoucementBinding(rootView, tdsBizConnectAnnouncementViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
