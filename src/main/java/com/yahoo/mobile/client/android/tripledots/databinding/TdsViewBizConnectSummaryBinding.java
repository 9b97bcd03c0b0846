/*
 * Binds a RecyclerView and a loading ViewStub that the summary layout places directly into a
 * caller's parent. inflate adds the views to parent and binds parent, so getRoot gives back that
 * parent. bind requires both ids and throws naming the first absent one.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_biz_connect_summary layout, whose views are merged straight into the
 * parent that inflate is given.
 */
public final class TdsViewBizConnectSummaryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView tdsRvBizConnectSummaryView;

  /**
   * Holds the stub itself; once inflated, a stub replaces itself in the hierarchy, and the view it
   * creates is not held by this binding.
   */
  @NonNull
  public final ViewStub tdsBizConnectSummaryLoadingViewStub;

  private TdsViewBizConnectSummaryBinding(@NonNull View rootView,
      @NonNull RecyclerView tdsRvBizConnectSummaryView,
      @NonNull ViewStub tdsBizConnectSummaryLoadingViewStub) {
    this.rootView = rootView;
    this.tdsRvBizConnectSummaryView = tdsRvBizConnectSummaryView;
    this.tdsBizConnectSummaryLoadingViewStub = tdsBizConnectSummaryLoadingViewStub;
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
  public static TdsViewBizConnectSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_biz_connect_summary, parent);
    // bind searches parent's children in order, so a child already in parent with either id, added
    // before this inflate, would be found before the new one.
    return bind(parent);
  }

  @NonNull
  public static TdsViewBizConnectSummaryBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_rv_biz_connect_summary_view;
      RecyclerView tdsRvBizConnectSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvBizConnectSummaryView == null) {
        break missingId;
      }

      id = R.id.tds_biz_connect_summary_loading_view_stub;
      // If the RecyclerView is found but the stub is not, id is left at
      // R.id.tds_biz_connect_summary_loading_view_stub and the message names that id.
      ViewStub tdsBizConnectSummaryLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectSummaryLoadingViewStub == null) {
        break missingId;
      }

      return new TdsViewBizConnectSummaryBinding(rootView, tdsRvBizConnectSummaryView,
          tdsBizConnectSummaryLoadingViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
