/*
 * Holds typed references to the price-compare activity layout's root and three required child
 * views, so callers reach them without repeated id lookups. Both inflate overloads end in bind,
 * which resolves the container, search view and toolbar in that order and either builds the holder
 * or throws. A holder therefore never exists with a missing view, and its final fields never
 * change after construction.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.monocle_helper.R;
import com.yahoo.mobile.client.android.abu.monocle_helper.SuperMonocleSearchView;

public final class MonocleHelperActivityPriceCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These three fields are non-null once bind returns and live inside the hierarchy that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout monocleHelperFrameLayoutContainer;

  @NonNull
  public final SuperMonocleSearchView monocleHelperSearchView;

  @NonNull
  public final MaterialToolbar monocleHelperToolbar;

  private MonocleHelperActivityPriceCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout monocleHelperFrameLayoutContainer,
      @NonNull SuperMonocleSearchView monocleHelperSearchView,
      @NonNull MaterialToolbar monocleHelperToolbar) {
    this.rootView = rootView;
    this.monocleHelperFrameLayoutContainer = monocleHelperFrameLayoutContainer;
    this.monocleHelperSearchView = monocleHelperSearchView;
    this.monocleHelperToolbar = monocleHelperToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperActivityPriceCompareBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperActivityPriceCompareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attaching is requested, so the returned view is
    // always the layout root that bind expects, not the parent; attaching is done by addView below
    // instead.
    View root = inflater.inflate(R.layout.monocle_helper_activity_price_compare, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperActivityPriceCompareBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // A null lookup leaves the block with id still holding that view's id; if the container is
    // found but the search view is not, the error names the search view.
    missingId: {
      id = R.id.monocle_helper_frameLayout_container;
      FrameLayout monocleHelperFrameLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperFrameLayoutContainer == null) {
        break missingId;
      }

      id = R.id.monocle_helper_search_view;
      SuperMonocleSearchView monocleHelperSearchView = ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperSearchView == null) {
        break missingId;
      }

      id = R.id.monocle_helper_toolbar;
      MaterialToolbar monocleHelperToolbar = ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperToolbar == null) {
        break missingId;
      }

      // The root is cast, so a layout whose top element is not a ConstraintLayout fails here with
      // a ClassCastException.
      return new MonocleHelperActivityPriceCompareBinding((ConstraintLayout) rootView,
          monocleHelperFrameLayoutContainer, monocleHelperSearchView, monocleHelperToolbar);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
