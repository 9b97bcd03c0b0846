/*
 * Binds the rush-buy fragment layout, whose ABUSwipeRefreshLayout root wraps a coordinator with an
 * app bar, a header, an announcement view, tabs, a pager, an empty view and a progress bar. Both
 * inflate overloads end in bind. bind looks up ten children by id in a fixed order, breaking to a
 * single throw on the first miss, and only then takes the refresher from the root itself. The
 * refresher field and getRoot therefore return the same view, and every other field is a
 * descendant found by id. Callers get either a binding with all eleven fields set or an exception
 * naming one missing id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.AdjustOffsetFrameLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyAnnouncementView;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyHeaderView;

public final class FragmentDisneylandRushbuyBinding implements ViewBinding {
  /**
   * Holds the same ABUSwipeRefreshLayout as disneylandRushbuyFragmentRefresher; bind fills both
   * from the root view.
   */
  @NonNull
  private final ABUSwipeRefreshLayout rootView;

  @NonNull
  public final RushBuyAnnouncementView disneylandRushbuyFragmentActivitiesAnnouncement;

  @NonNull
  public final RushBuyHeaderView disneylandRushbuyFragmentActivitiesHeader;

  /**
   * Found by its own id, separately from the header view, so both must be present in the layout
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout disneylandRushbuyFragmentActivitiesHeaderContainer;

  @NonNull
  public final SafeViewPager disneylandRushbuyFragmentActivitiesPager;

  @NonNull
  public final TabLayout disneylandRushbuyFragmentActivitiesTablayout;

  @NonNull
  public final AppBarLayout disneylandRushbuyFragmentAppbarlayout;

  @NonNull
  public final AdjustOffsetFrameLayout disneylandRushbuyFragmentContainer;

  @NonNull
  public final CoordinatorLayout disneylandRushbuyFragmentContent;

  @NonNull
  public final ErrorEmptyView disneylandRushbuyFragmentEmptyview;

  @NonNull
  public final ProgressBar disneylandRushbuyFragmentProgressBar;

  /**
   * Not looked up by id: it is the root view cast, so it is present whenever bind gets past its
   * lookups.
   */
  @NonNull
  public final ABUSwipeRefreshLayout disneylandRushbuyFragmentRefresher;

  private FragmentDisneylandRushbuyBinding(@NonNull ABUSwipeRefreshLayout rootView,
      @NonNull RushBuyAnnouncementView disneylandRushbuyFragmentActivitiesAnnouncement,
      @NonNull RushBuyHeaderView disneylandRushbuyFragmentActivitiesHeader,
      @NonNull LinearLayout disneylandRushbuyFragmentActivitiesHeaderContainer,
      @NonNull SafeViewPager disneylandRushbuyFragmentActivitiesPager,
      @NonNull TabLayout disneylandRushbuyFragmentActivitiesTablayout,
      @NonNull AppBarLayout disneylandRushbuyFragmentAppbarlayout,
      @NonNull AdjustOffsetFrameLayout disneylandRushbuyFragmentContainer,
      @NonNull CoordinatorLayout disneylandRushbuyFragmentContent,
      @NonNull ErrorEmptyView disneylandRushbuyFragmentEmptyview,
      @NonNull ProgressBar disneylandRushbuyFragmentProgressBar,
      @NonNull ABUSwipeRefreshLayout disneylandRushbuyFragmentRefresher) {
    this.rootView = rootView;
    this.disneylandRushbuyFragmentActivitiesAnnouncement = disneylandRushbuyFragmentActivitiesAnnouncement;
    this.disneylandRushbuyFragmentActivitiesHeader = disneylandRushbuyFragmentActivitiesHeader;
    this.disneylandRushbuyFragmentActivitiesHeaderContainer = disneylandRushbuyFragmentActivitiesHeaderContainer;
    this.disneylandRushbuyFragmentActivitiesPager = disneylandRushbuyFragmentActivitiesPager;
    this.disneylandRushbuyFragmentActivitiesTablayout = disneylandRushbuyFragmentActivitiesTablayout;
    this.disneylandRushbuyFragmentAppbarlayout = disneylandRushbuyFragmentAppbarlayout;
    this.disneylandRushbuyFragmentContainer = disneylandRushbuyFragmentContainer;
    this.disneylandRushbuyFragmentContent = disneylandRushbuyFragmentContent;
    this.disneylandRushbuyFragmentEmptyview = disneylandRushbuyFragmentEmptyview;
    this.disneylandRushbuyFragmentProgressBar = disneylandRushbuyFragmentProgressBar;
    this.disneylandRushbuyFragmentRefresher = disneylandRushbuyFragmentRefresher;
  }

  @Override
  @NonNull
  public ABUSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisneylandRushbuyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so its layout_
    // attributes take effect only when a caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisneylandRushbuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout params can be built from it; attaching is kept separate so
    // bind always runs on a root that has not yet been added.
    View root = inflater.inflate(R.layout.fragment_disneyland_rushbuy, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisneylandRushbuyBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Lookup order is announcement, header, header container, pager, tab layout, app bar,
    // container, content, empty view, progress bar; if both the tab layout and the empty view are
    // missing, the message names the tab layout because it comes first.
    missingId: {
      id = R.id.disneyland_rushbuy_fragment_activities_announcement;
      // findChildViewById returns null when nothing under rootView has this id, which triggers the
      // break; a view with this id but a different class instead throws ClassCastException at this
      // assignment.
      RushBuyAnnouncementView disneylandRushbuyFragmentActivitiesAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesAnnouncement == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_activities_header;
      RushBuyHeaderView disneylandRushbuyFragmentActivitiesHeader = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesHeader == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_activities_header_container;
      LinearLayout disneylandRushbuyFragmentActivitiesHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesHeaderContainer == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_activities_pager;
      SafeViewPager disneylandRushbuyFragmentActivitiesPager = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesPager == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_activities_tablayout;
      TabLayout disneylandRushbuyFragmentActivitiesTablayout = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesTablayout == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_appbarlayout;
      AppBarLayout disneylandRushbuyFragmentAppbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentAppbarlayout == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_container;
      AdjustOffsetFrameLayout disneylandRushbuyFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentContainer == null) {
        break missingId;
      }

      // The content coordinator is looked up like the others, even though it contains the app bar
      // and pager found above; all ten are checked independently.
      id = R.id.disneyland_rushbuy_fragment_content;
      CoordinatorLayout disneylandRushbuyFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentContent == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_emptyview;
      ErrorEmptyView disneylandRushbuyFragmentEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentEmptyview == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_progress_bar;
      ProgressBar disneylandRushbuyFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentProgressBar == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root of the wrong type is
      // reported as a ClassCastException only once every child id has been found.
      ABUSwipeRefreshLayout disneylandRushbuyFragmentRefresher = (ABUSwipeRefreshLayout) rootView;

      // The root is passed twice, as rootView and as the refresher, so getRoot and the refresher
      // field refer to the same object.
      return new FragmentDisneylandRushbuyBinding((ABUSwipeRefreshLayout) rootView,
          disneylandRushbuyFragmentActivitiesAnnouncement, disneylandRushbuyFragmentActivitiesHeader,
          disneylandRushbuyFragmentActivitiesHeaderContainer, disneylandRushbuyFragmentActivitiesPager,
          disneylandRushbuyFragmentActivitiesTablayout, disneylandRushbuyFragmentAppbarlayout,
          disneylandRushbuyFragmentContainer, disneylandRushbuyFragmentContent,
          disneylandRushbuyFragmentEmptyview, disneylandRushbuyFragmentProgressBar,
          disneylandRushbuyFragmentRefresher);
    }
    // Reached only by a break, so id holds the first lookup that returned null, resolved to its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
