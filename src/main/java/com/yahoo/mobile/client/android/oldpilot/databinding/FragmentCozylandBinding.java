/*
 * Binds the cozyland main layout, which includes a header layout handled by its own binding class.
 * bind looks up each id in turn. For the header, it finds the included root view and passes it to
 * ViewHeaderTitleWithOnlyOneLayerBinding.bind. It stores that nested binding instead of the view,
 * so callers reach the header's children through it. As with the other lookups, the first absent
 * id ends the method with a NullPointerException naming it, and the root must be a FrameLayout.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentCozylandBinding implements ViewBinding {
  /**
   * The root is private and is exposed only through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cozylandBackToTop;

  /**
   * This field holds a nested binding rather than a view. The header's own root view is reached
   * through that binding's getRoot.
   */
  @NonNull
  public final ViewHeaderTitleWithOnlyOneLayerBinding cozylandMainAppBarOuter;

  @NonNull
  public final ErrorEmptyView cozylandMainEmptyView;

  @NonNull
  public final FrameLayout cozylandMainProgressBar;

  @NonNull
  public final SafeViewPager cozylandMainViewpager;

  @NonNull
  public static FragmentCozylandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true adds the root to the parent with addView, so it requires a non-null
   * parent. false leaves the tree detached.
   */
  @NonNull
  public static FragmentCozylandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cozyland, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private FragmentCozylandBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cozylandBackToTop,
      @NonNull ViewHeaderTitleWithOnlyOneLayerBinding cozylandMainAppBarOuter,
      @NonNull ErrorEmptyView cozylandMainEmptyView, @NonNull FrameLayout cozylandMainProgressBar,
      @NonNull SafeViewPager cozylandMainViewpager) {
    this.rootView = rootView;
    this.cozylandBackToTop = cozylandBackToTop;
    this.cozylandMainAppBarOuter = cozylandMainAppBarOuter;
    this.cozylandMainEmptyView = cozylandMainEmptyView;
    this.cozylandMainProgressBar = cozylandMainProgressBar;
    this.cozylandMainViewpager = cozylandMainViewpager;
  }

  @NonNull
  public static FragmentCozylandBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it names the failing view. For
    // example, a layout without the viewpager passes four steps and leaves id at
    // R.id.cozyland_main_viewpager.
    missingId: {
      id = R.id.cozyland_back_to_top;
      ImageView cozylandBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (cozylandBackToTop == null) {
        break missingId;
      }

      id = R.id.cozyland_main_app_bar_outer;
      View cozylandMainAppBarOuter = ViewBindings.findChildViewById(rootView, id);
      if (cozylandMainAppBarOuter == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives a real view. It
      // also runs before the empty view, progress and viewpager lookups, so any exception from it
      // surfaces before those ids are checked.
      ViewHeaderTitleWithOnlyOneLayerBinding binding_cozylandMainAppBarOuter = ViewHeaderTitleWithOnlyOneLayerBinding.bind(cozylandMainAppBarOuter);

      id = R.id.cozyland_main_empty_view;
      ErrorEmptyView cozylandMainEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cozylandMainEmptyView == null) {
        break missingId;
      }

      id = R.id.cozyland_main_progress_bar;
      FrameLayout cozylandMainProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cozylandMainProgressBar == null) {
        break missingId;
      }

      id = R.id.cozyland_main_viewpager;
      SafeViewPager cozylandMainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (cozylandMainViewpager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup has succeeded. A root of another
      // type therefore fails with ClassCastException, not with the missing-view message.
      return new FragmentCozylandBinding((FrameLayout) rootView, cozylandBackToTop,
          binding_cozylandMainAppBarOuter, cozylandMainEmptyView, cozylandMainProgressBar,
          cozylandMainViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
