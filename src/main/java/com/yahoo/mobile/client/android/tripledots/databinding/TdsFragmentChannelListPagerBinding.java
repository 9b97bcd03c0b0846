/*
 * Holds references to the views of the channel list pager layout: a ConstraintLayout root with
 * tabs, a ViewPager2, filter controls, a floating action button, layout helpers and two custom
 * views. Both inflate overloads end in bind, which finds each of the eleven required children by
 * id in a fixed order. On the first missing child it throws a NullPointerException carrying that
 * child's resource name; otherwise it passes the views to the private constructor. The root is
 * cast to ConstraintLayout only after every lookup succeeds.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.BizConnectAnnouncementView;
import com.yahoo.mobile.client.android.tripledots.ui.TopRecommendedBizConnectView;

public final class TdsFragmentChannelListPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, yet bind looks it up like any other
   * child, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Barrier tdsChannelListBarrier;

  @NonNull
  public final BizConnectAnnouncementView tdsChannelListBizConnectAnnouncement;

  @NonNull
  public final TopRecommendedBizConnectView tdsChannelListBizConnectPromotion;

  @NonNull
  public final TextView tdsChannelListFilter;

  /**
   * A nested ConstraintLayout separate from the root; bind finds it by id beneath the root like
   * the other children.
   */
  @NonNull
  public final ConstraintLayout tdsChannelListFilterContainer;

  @NonNull
  public final TabLayout tdsChannelListTabLayout;

  @NonNull
  public final ViewPager2 tdsChannelListViewPager;

  @NonNull
  public final FloatingActionButton tdsFabChannelListBroadcast;

  @NonNull
  public final ImageView tdsIcChannelListFilter;

  /**
   * A Guideline is an invisible ConstraintLayout helper; its id must still be present in the
   * layout or bind throws.
   */
  @NonNull
  public final Guideline tdsSnackbarAnchor;

  @NonNull
  public final TextView tdsTvChannelListViewAsBizConnect;

  /**
   * Private, so bind is the only way to build an instance; each argument is stored unchanged, and
   * non-null values come from bind's checks, not from this constructor.
   */
  private TdsFragmentChannelListPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier tdsChannelListBarrier,
      @NonNull BizConnectAnnouncementView tdsChannelListBizConnectAnnouncement,
      @NonNull TopRecommendedBizConnectView tdsChannelListBizConnectPromotion,
      @NonNull TextView tdsChannelListFilter,
      @NonNull ConstraintLayout tdsChannelListFilterContainer,
      @NonNull TabLayout tdsChannelListTabLayout, @NonNull ViewPager2 tdsChannelListViewPager,
      @NonNull FloatingActionButton tdsFabChannelListBroadcast,
      @NonNull ImageView tdsIcChannelListFilter, @NonNull Guideline tdsSnackbarAnchor,
      @NonNull TextView tdsTvChannelListViewAsBizConnect) {
    this.rootView = rootView;
    this.tdsChannelListBarrier = tdsChannelListBarrier;
    this.tdsChannelListBizConnectAnnouncement = tdsChannelListBizConnectAnnouncement;
    this.tdsChannelListBizConnectPromotion = tdsChannelListBizConnectPromotion;
    this.tdsChannelListFilter = tdsChannelListFilter;
    this.tdsChannelListFilterContainer = tdsChannelListFilterContainer;
    this.tdsChannelListTabLayout = tdsChannelListTabLayout;
    this.tdsChannelListViewPager = tdsChannelListViewPager;
    this.tdsFabChannelListBroadcast = tdsFabChannelListBroadcast;
    this.tdsIcChannelListFilter = tdsIcChannelListFilter;
    this.tdsSnackbarAnchor = tdsSnackbarAnchor;
    this.tdsTvChannelListViewAsBizConnect = tdsTvChannelListViewAsBizConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelListPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelListPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; if attachToParent is true
    // the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tds_fragment_channel_list_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from the barrier to the view-as text and stop at the first null. For example, if
   * the tab layout and the snackbar anchor are both missing, the first five lookups pass, the tab
   * layout lookup breaks out, and only its id is reported.
   */
  @NonNull
  public static TdsFragmentChannelListPagerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Only a full pass reaches the return inside this block; each break skips to the code after it
    // with id set to the failed lookup.
    missingId: {
      id = R.id.tds_channel_list_barrier;
      Barrier tdsChannelListBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListBarrier == null) {
        break missingId;
      }

      id = R.id.tds_channel_list_biz_connect_announcement;
      BizConnectAnnouncementView tdsChannelListBizConnectAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListBizConnectAnnouncement == null) {
        break missingId;
      }

      id = R.id.tds_channel_list_biz_connect_promotion;
      TopRecommendedBizConnectView tdsChannelListBizConnectPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListBizConnectPromotion == null) {
        break missingId;
      }

      id = R.id.tds_channel_list_filter;
      TextView tdsChannelListFilter = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListFilter == null) {
        break missingId;
      }

      id = R.id.tds_channel_list_filter_container;
      ConstraintLayout tdsChannelListFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListFilterContainer == null) {
        break missingId;
      }

      id = R.id.tds_channel_list_tab_layout;
      TabLayout tdsChannelListTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListTabLayout == null) {
        break missingId;
      }

      id = R.id.tds_channel_list_view_pager;
      ViewPager2 tdsChannelListViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelListViewPager == null) {
        break missingId;
      }

      id = R.id.tds_fab_channel_list_broadcast;
      FloatingActionButton tdsFabChannelListBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tdsFabChannelListBroadcast == null) {
        break missingId;
      }

      id = R.id.tds_ic_channel_list_filter;
      ImageView tdsIcChannelListFilter = ViewBindings.findChildViewById(rootView, id);
      if (tdsIcChannelListFilter == null) {
        break missingId;
      }

      id = R.id.tds_snackbar_anchor;
      Guideline tdsSnackbarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (tdsSnackbarAnchor == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_list_view_as_biz_connect;
      TextView tdsTvChannelListViewAsBizConnect = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelListViewAsBizConnect == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, and only when
      // all eleven children were found.
      return new TdsFragmentChannelListPagerBinding((ConstraintLayout) rootView,
          tdsChannelListBarrier, tdsChannelListBizConnectAnnouncement,
          tdsChannelListBizConnectPromotion, tdsChannelListFilter, tdsChannelListFilterContainer,
          tdsChannelListTabLayout, tdsChannelListViewPager, tdsFabChannelListBroadcast,
          tdsIcChannelListFilter, tdsSnackbarAnchor, tdsTvChannelListViewAsBizConnect);
    }
    // The resource name is package-qualified, so a missing tab layout gives a message ending in
    // :id/tds_channel_list_tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
