/*
 * Binds the disneyland search control layout, exposing its LinearLayout root, a search bar and a
 * toolbar. Both inflate overloads end in bind, which finds the search bar and then the toolbar by
 * id and builds the binding only when both exist, otherwise throwing with the name of the first
 * missing id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentDisneylandSearchControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentDisneylandSearchControlBinding(@NonNull LinearLayout rootView,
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
  public static FragmentDisneylandSearchControlBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied until a caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisneylandSearchControlBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_disneyland_search_control, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisneylandSearchControlBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // The search bar is checked before the toolbar, so if both are missing the message names
      // search_bar.
      id = R.id.search_bar;
      // A view with this id that is not a SearchBarView throws ClassCastException here rather than
      // the missing-id exception.
      SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other type throws
      // ClassCastException even after both lookups succeed.
      return new FragmentDisneylandSearchControlBinding((LinearLayout) rootView, searchBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
