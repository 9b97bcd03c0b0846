/*
 * Wraps the search-control fragment layout, whose root is a LinearLayout holding a search bar and
 * a toolbar. inflate creates the hierarchy and passes its root to bind. bind resolves the search
 * bar and then the toolbar, and returns a holder only if both are found. Otherwise it throws with
 * the missing view's resource name.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView;
import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperFragmentDisneylandSearchControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both views are guaranteed non-null after bind and are children of the root that getRoot
   * returns.
   */
  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private MonocleHelperFragmentDisneylandSearchControlBinding(@NonNull LinearLayout rootView,
      @NonNull SearchBarView searchBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperFragmentDisneylandSearchControlBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperFragmentDisneylandSearchControlBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the result equal to the layout root, which bind casts; the
    // parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.monocle_helper_fragment_disneyland_search_control,
        parent, false);
    // This adds the root to parent by hand; a null parent with true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperFragmentDisneylandSearchControlBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order, so when both views are absent the error names the search bar,
    // since it is checked first.
    missingId: {
      id = R.id.search_bar;
      SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A top element other than LinearLayout makes this cast throw ClassCastException.
      return new MonocleHelperFragmentDisneylandSearchControlBinding((LinearLayout) rootView,
          searchBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
