/*
 * Binds a chart list item layout: a ConstraintLayout root holding a ShapeableImageView icon and
 * three TextViews for rank, title and description. inflate builds it from
 * R.layout.tds_item_biz_connect_chart. Passing a parent with attachToParent false gives the root
 * layout params from that parent without adding it. bind checks the four children in the order
 * icon, description, rank, title, and throws on the first one missing.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemBizConnectChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView tdsIvBizConnectChartIcon;

  @NonNull
  public final TextView tdsTvBizConnectChartDescription;

  @NonNull
  public final TextView tdsTvBizConnectChartRank;

  @NonNull
  public final TextView tdsTvBizConnectChartTitle;

  /**
   * Private, so every instance comes from bind, with all four child views already found.
   */
  private TdsItemBizConnectChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView tdsIvBizConnectChartIcon,
      @NonNull TextView tdsTvBizConnectChartDescription, @NonNull TextView tdsTvBizConnectChartRank,
      @NonNull TextView tdsTvBizConnectChartTitle) {
    this.rootView = rootView;
    this.tdsIvBizConnectChartIcon = tdsIvBizConnectChartIcon;
    this.tdsTvBizConnectChartDescription = tdsTvBizConnectChartDescription;
    this.tdsTvBizConnectChartRank = tdsTvBizConnectChartRank;
    this.tdsTvBizConnectChartTitle = tdsTvBizConnectChartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemBizConnectChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBizConnectChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the item root itself; the parent, when given,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.tds_item_biz_connect_chart, parent, false);
    // True with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemBizConnectChartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in "id" for the error message.
    int id;
    // If the icon and description are found but the rank is missing, id is
    // R.id.tds_tv_biz_connect_chart_rank at the break, and the title is never looked up.
    missingId: {
      id = R.id.tds_iv_biz_connect_chart_icon;
      ShapeableImageView tdsIvBizConnectChartIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBizConnectChartIcon == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_chart_description;
      TextView tdsTvBizConnectChartDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectChartDescription == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_chart_rank;
      TextView tdsTvBizConnectChartRank = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectChartRank == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_chart_title;
      TextView tdsTvBizConnectChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectChartTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, after
      // all four lookups have passed.
      return new TdsItemBizConnectChartBinding((ConstraintLayout) rootView,
          tdsIvBizConnectChartIcon, tdsTvBizConnectChartDescription, tdsTvBizConnectChartRank,
          tdsTvBizConnectChartTitle);
    }
    // Reached only by a break; converts the failed id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
