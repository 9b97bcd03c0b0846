/*
 * Wraps the entity_fragment_search_control layout, whose root is a LinearLayout, exposing its
 * search bar, search container, a Compose host view and a Material toolbar as typed fields.
 * inflate produces the tree and bind checks the four required children in a fixed order. The first
 * missing child stops the process with an exception naming its id; otherwise the private
 * constructor stores all four.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityFragmentSearchControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final FrameLayout searchContainer;

  /**
   * A ComposeView host, so its content is supplied from Compose code rather than from the layout.
   */
  @NonNull
  public final ComposeView searchEntryView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only through bind, after all four lookups succeeded.
   */
  private EntityFragmentSearchControlBinding(@NonNull LinearLayout rootView,
      @NonNull SearchBarView searchBar, @NonNull FrameLayout searchContainer,
      @NonNull ComposeView searchEntryView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.searchContainer = searchContainer;
    this.searchEntryView = searchEntryView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityFragmentSearchControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityFragmentSearchControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the LinearLayout root as the inflated view. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.entity_fragment_search_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityFragmentSearchControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go search_bar, search_container, search_entry_view, toolbar. id always holds the
    // view being checked, so a break reports the earliest missing one.
    missingId: {
      id = R.id.search_bar;
      SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_container;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_entry_view;
      ComposeView searchEntryView = ViewBindings.findChildViewById(rootView, id);
      if (searchEntryView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a LinearLayout.
      return new EntityFragmentSearchControlBinding((LinearLayout) rootView, searchBar,
          searchContainer, searchEntryView, toolbar);
    }
    // Converts the stored numeric id to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
