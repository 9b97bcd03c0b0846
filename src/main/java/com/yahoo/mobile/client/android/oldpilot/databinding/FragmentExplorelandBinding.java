/*
 * Binds the fragment_exploreland layout: inflate builds the view tree and bind resolves the app
 * bar, empty view, progress container and view pager by id. The app bar is an included layout, so
 * its raw view is passed to ViewHeaderTitleWithOnlyOneLayerBinding.bind, and the field holds that
 * nested binding rather than a View. Lookups run in a fixed order, and the first absent id stops
 * the process with a NullPointerException that names it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentExplorelandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included header, built from the child found under
   * exploreland_main_app_bar_outer.
   */
  @NonNull
  public final ViewHeaderTitleWithOnlyOneLayerBinding explorelandMainAppBarOuter;

  @NonNull
  public final ErrorEmptyView explorelandMainEmptyView;

  /**
   * Typed as a FrameLayout, not a ProgressBar, matching the type its lookup in bind assigns to.
   */
  @NonNull
  public final FrameLayout explorelandMainProgressBar;

  @NonNull
  public final SafeViewPager explorelandMainViewpager;

  private FragmentExplorelandBinding(@NonNull FrameLayout rootView,
      @NonNull ViewHeaderTitleWithOnlyOneLayerBinding explorelandMainAppBarOuter,
      @NonNull ErrorEmptyView explorelandMainEmptyView,
      @NonNull FrameLayout explorelandMainProgressBar,
      @NonNull SafeViewPager explorelandMainViewpager) {
    this.rootView = rootView;
    this.explorelandMainAppBarOuter = explorelandMainAppBarOuter;
    this.explorelandMainEmptyView = explorelandMainEmptyView;
    this.explorelandMainProgressBar = explorelandMainProgressBar;
    this.explorelandMainViewpager = explorelandMainViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExplorelandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for layout parameters; attaching happens afterwards
   * through addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentExplorelandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exploreland, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExplorelandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exploreland_main_app_bar_outer;
      // Found as a plain View because only the nested binding needs its concrete type; a null
      // result breaks out before the nested bind is attempted.
      View explorelandMainAppBarOuter = ViewBindings.findChildViewById(rootView, id);
      if (explorelandMainAppBarOuter == null) {
        break missingId;
      }
      ViewHeaderTitleWithOnlyOneLayerBinding binding_explorelandMainAppBarOuter = ViewHeaderTitleWithOnlyOneLayerBinding.bind(explorelandMainAppBarOuter);

      id = R.id.exploreland_main_empty_view;
      ErrorEmptyView explorelandMainEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (explorelandMainEmptyView == null) {
        break missingId;
      }

      id = R.id.exploreland_main_progress_bar;
      FrameLayout explorelandMainProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (explorelandMainProgressBar == null) {
        break missingId;
      }

      id = R.id.exploreland_main_viewpager;
      SafeViewPager explorelandMainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (explorelandMainViewpager == null) {
        break missingId;
      }

      // findChildViewById returns null for a root that is not a ViewGroup, so such roots fail
      // earlier with the missing-id error; a ViewGroup that is not a FrameLayout still throws
      // ClassCastException at this cast.
      return new FragmentExplorelandBinding((FrameLayout) rootView,
          binding_explorelandMainAppBarOuter, explorelandMainEmptyView,
          explorelandMainProgressBar, explorelandMainViewpager);
    }
    // id still holds the resource of the lookup that failed, and getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
