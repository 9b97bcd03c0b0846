/*
 * Holds typed references to the views of the fragment_newsland layout, so callers can reach each
 * child without looking it up again. An instance comes only from inflate or bind. inflate builds
 * R.layout.fragment_newsland and hands the root to bind. bind looks up each required child by id
 * in a fixed order and passes them to the private constructor. If any lookup returns null, bind
 * throws a NullPointerException naming the first missing id instead of returning a partly filled
 * binding. Every field is final and set once, and the search indicator is exposed as a nested
 * binding rather than as a raw view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxEntryView;
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView;

@SuppressWarnings("all")
public final class FragmentNewslandBinding implements ViewBinding {
  /**
   * The layout's top-level view, which is what getRoot returns; it is the very object passed to
   * bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView newslandBackToTop;

  @NonNull
  public final ErrorEmptyView newslandEmptyView;

  @NonNull
  public final AppBarLayout newslandMainAppBar;

  @NonNull
  public final LinearLayout newslandMainAppBarHeaderContainer;

  @NonNull
  public final MemberEntryView newslandMainMemberEntry;

  /**
   * Not a raw view: the view found under newsland_main_search_indicator is wrapped by
   * ViewNewslandSearchIndicatorBinding.bind, so its own children are reached through this nested
   * binding.
   */
  @NonNull
  public final ViewNewslandSearchIndicatorBinding newslandMainSearchIndicator;

  @NonNull
  public final ImageView newslandMainTabPreferenceEntry;

  @NonNull
  public final ImageView newslandMainTabPreferenceEntryHint;

  @NonNull
  public final CapsuleTabs newslandMainTablayout;

  @NonNull
  public final SafeViewPager newslandMainViewpager;

  @NonNull
  public final MboxEntryView newslandMboxEntry;

  @NonNull
  public final FrameLayout newslandProgressBar;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; it just stores the references and does no lookups of its own.
   */
  private FragmentNewslandBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView newslandBackToTop, @NonNull ErrorEmptyView newslandEmptyView,
      @NonNull AppBarLayout newslandMainAppBar,
      @NonNull LinearLayout newslandMainAppBarHeaderContainer,
      @NonNull MemberEntryView newslandMainMemberEntry,
      @NonNull ViewNewslandSearchIndicatorBinding newslandMainSearchIndicator,
      @NonNull ImageView newslandMainTabPreferenceEntry,
      @NonNull ImageView newslandMainTabPreferenceEntryHint,
      @NonNull CapsuleTabs newslandMainTablayout, @NonNull SafeViewPager newslandMainViewpager,
      @NonNull MboxEntryView newslandMboxEntry, @NonNull FrameLayout newslandProgressBar) {
    this.rootView = rootView;
    this.newslandBackToTop = newslandBackToTop;
    this.newslandEmptyView = newslandEmptyView;
    this.newslandMainAppBar = newslandMainAppBar;
    this.newslandMainAppBarHeaderContainer = newslandMainAppBarHeaderContainer;
    this.newslandMainMemberEntry = newslandMainMemberEntry;
    this.newslandMainSearchIndicator = newslandMainSearchIndicator;
    this.newslandMainTabPreferenceEntry = newslandMainTabPreferenceEntry;
    this.newslandMainTabPreferenceEntryHint = newslandMainTabPreferenceEntryHint;
    this.newslandMainTablayout = newslandMainTablayout;
    this.newslandMainViewpager = newslandMainViewpager;
    this.newslandMboxEntry = newslandMboxEntry;
    this.newslandProgressBar = newslandProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build layout
   * params from, and the root is not attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentNewslandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewslandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the inflater can build layout params for the root, but attaching is
    // always false here; with true, inflate would return the parent and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_newsland, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view already inflated from fragment_newsland; rootView must be a FrameLayout,
   * or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static FragmentNewslandBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // missing.
    int id;
    // A null lookup breaks out of this labeled block to the throw below. Lookups run in order and
    // stop at the first missing view, so later views are never searched for. Reaching the return
    // means all twelve children were found.
    missingId: {
      id = R.id.newsland_back_to_top;
      ImageView newslandBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (newslandBackToTop == null) {
        break missingId;
      }

      id = R.id.newsland_empty_view;
      ErrorEmptyView newslandEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandEmptyView == null) {
        break missingId;
      }

      id = R.id.newsland_main_app_bar;
      AppBarLayout newslandMainAppBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainAppBar == null) {
        break missingId;
      }

      id = R.id.newsland_main_app_bar_header_container;
      LinearLayout newslandMainAppBarHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainAppBarHeaderContainer == null) {
        break missingId;
      }

      id = R.id.newsland_main_member_entry;
      MemberEntryView newslandMainMemberEntry = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainMemberEntry == null) {
        break missingId;
      }

      id = R.id.newsland_main_search_indicator;
      View newslandMainSearchIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainSearchIndicator == null) {
        break missingId;
      }
      // The nested bind runs as soon as the indicator is found, before the remaining lookups
      // below.
      ViewNewslandSearchIndicatorBinding binding_newslandMainSearchIndicator = ViewNewslandSearchIndicatorBinding.bind(newslandMainSearchIndicator);

      id = R.id.newsland_main_tab_preference_entry;
      ImageView newslandMainTabPreferenceEntry = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainTabPreferenceEntry == null) {
        break missingId;
      }

      id = R.id.newsland_main_tab_preference_entry_hint;
      ImageView newslandMainTabPreferenceEntryHint = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainTabPreferenceEntryHint == null) {
        break missingId;
      }

      id = R.id.newsland_main_tablayout;
      CapsuleTabs newslandMainTablayout = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainTablayout == null) {
        break missingId;
      }

      id = R.id.newsland_main_viewpager;
      SafeViewPager newslandMainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (newslandMainViewpager == null) {
        break missingId;
      }

      id = R.id.newsland_mbox_entry;
      MboxEntryView newslandMboxEntry = ViewBindings.findChildViewById(rootView, id);
      if (newslandMboxEntry == null) {
        break missingId;
      }

      id = R.id.newsland_progress_bar;
      FrameLayout newslandProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newslandProgressBar == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after every lookup succeeded.
      return new FragmentNewslandBinding((FrameLayout) rootView, newslandBackToTop,
          newslandEmptyView, newslandMainAppBar, newslandMainAppBarHeaderContainer,
          newslandMainMemberEntry, binding_newslandMainSearchIndicator,
          newslandMainTabPreferenceEntry, newslandMainTabPreferenceEntryHint, newslandMainTablayout,
          newslandMainViewpager, newslandMboxEntry, newslandProgressBar);
    }
    // Example: if newsland_empty_view is absent, id still holds R.id.newsland_empty_view, and the
    // message ends with its resource name in package:id/newsland_empty_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
