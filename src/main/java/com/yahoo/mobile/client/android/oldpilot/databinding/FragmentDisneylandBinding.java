/*
 * Inflates or wraps the disneyland fragment layout and exposes its FrameLayout root plus three
 * required children: a nested header binding, a progress bar and a view pager. Both inflate
 * overloads end in bind, which looks the children up by id in a fixed order and either builds the
 * binding or throws an exception naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentDisneylandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a binding built from the found header view rather than the view itself, so callers reach
   * the header's children through it.
   */
  @NonNull
  public final ViewHeaderTitleWithOnlyOneLayerBinding disneylandMainAppBarOuter;

  @NonNull
  public final ProgressBar disneylandMainProgressBar;

  @NonNull
  public final ViewPager disneylandMainViewpager;

  private FragmentDisneylandBinding(@NonNull FrameLayout rootView,
      @NonNull ViewHeaderTitleWithOnlyOneLayerBinding disneylandMainAppBarOuter,
      @NonNull ProgressBar disneylandMainProgressBar, @NonNull ViewPager disneylandMainViewpager) {
    this.rootView = rootView;
    this.disneylandMainAppBarOuter = disneylandMainAppBarOuter;
    this.disneylandMainProgressBar = disneylandMainProgressBar;
    this.disneylandMainViewpager = disneylandMainViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisneylandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisneylandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_disneyland, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisneylandBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each failed lookup breaks out of this block, which skips the return and falls through to the
    // throw with id still naming the missing view.
    missingId: {
      id = R.id.disneyland_main_app_bar_outer;
      View disneylandMainAppBarOuter = ViewBindings.findChildViewById(rootView, id);
      if (disneylandMainAppBarOuter == null) {
        break missingId;
      }
      ViewHeaderTitleWithOnlyOneLayerBinding binding_disneylandMainAppBarOuter = ViewHeaderTitleWithOnlyOneLayerBinding.bind(disneylandMainAppBarOuter);

      id = R.id.disneyland_main_progress_bar;
      ProgressBar disneylandMainProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (disneylandMainProgressBar == null) {
        break missingId;
      }

      id = R.id.disneyland_main_viewpager;
      ViewPager disneylandMainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (disneylandMainViewpager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new FragmentDisneylandBinding((FrameLayout) rootView, binding_disneylandMainAppBarOuter,
          disneylandMainProgressBar, disneylandMainViewpager);
    }
    // getResourceName returns the package:id/name form, so a missing pager gives a message ending
    // in id/disneyland_main_viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
