/*
 * Turns the chart screen layout into a holder of typed view references. inflate builds the view
 * tree from the layout resource, adds it to a parent only on request, and passes the root to bind.
 * bind looks up six required children by ID in a fixed order and builds the holder only when every
 * lookup succeeds. The first missing child raises a NullPointerException naming its ID, so no
 * partly filled holder is returned.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentBizConnectChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton tdsFabBackTopTop;

  @NonNull
  public final Guideline tdsGuidelineHeader;

  @NonNull
  public final ImageView tdsIvBack;

  @NonNull
  public final RecyclerView tdsRecyclerview;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeRefresh;

  @NonNull
  public final ViewStub tdsViewStubLoading;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private TdsFragmentBizConnectChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton tdsFabBackTopTop, @NonNull Guideline tdsGuidelineHeader,
      @NonNull ImageView tdsIvBack, @NonNull RecyclerView tdsRecyclerview,
      @NonNull SwipeRefreshLayout tdsSwipeRefresh, @NonNull ViewStub tdsViewStubLoading) {
    this.rootView = rootView;
    this.tdsFabBackTopTop = tdsFabBackTopTop;
    this.tdsGuidelineHeader = tdsGuidelineHeader;
    this.tdsIvBack = tdsIvBack;
    this.tdsRecyclerview = tdsRecyclerview;
    this.tdsSwipeRefresh = tdsSwipeRefresh;
    this.tdsViewStubLoading = tdsViewStubLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBizConnectChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and the caller must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBizConnectChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching
    // stays false here and is done by addView below.
    View root = inflater.inflate(R.layout.tds_fragment_biz_connect_chart, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBizConnectChartBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error message.
    int id;
    // Lookups run in field order, so when several children are absent the first one checked is
    // reported: a layout lacking both tds_iv_back and tds_recyclerview names tds_iv_back.
    missingId: {
      id = R.id.tds_fab_back_top_top;
      FloatingActionButton tdsFabBackTopTop = ViewBindings.findChildViewById(rootView, id);
      if (tdsFabBackTopTop == null) {
        break missingId;
      }

      id = R.id.tds_guideline_header;
      Guideline tdsGuidelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGuidelineHeader == null) {
        break missingId;
      }

      id = R.id.tds_iv_back;
      ImageView tdsIvBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBack == null) {
        break missingId;
      }

      id = R.id.tds_recyclerview;
      RecyclerView tdsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsRecyclerview == null) {
        break missingId;
      }

      id = R.id.tds_swipe_refresh;
      SwipeRefreshLayout tdsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.tds_view_stub_loading;
      ViewStub tdsViewStubLoading = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewStubLoading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException here, after all lookups have passed.
      return new TdsFragmentBizConnectChartBinding((ConstraintLayout) rootView, tdsFabBackTopTop,
          tdsGuidelineHeader, tdsIvBack, tdsRecyclerview, tdsSwipeRefresh, tdsViewStubLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
