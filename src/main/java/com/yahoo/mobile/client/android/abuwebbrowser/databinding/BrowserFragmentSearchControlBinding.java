/*
 * Binds the search control fragment layout, a LinearLayout holding a custom search bar, a
 * ComposeView entry area and a Material toolbar. inflate builds the views and hands the root to
 * bind, which fetches the three children in the order search bar, entry view, toolbar. It stops at
 * the first missing one with a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView;
import com.yahoo.mobile.client.android.abuwebbrowser.R;

public final class BrowserFragmentSearchControlBinding implements ViewBinding {
   @NonNull
   public final SearchBarView searchBar;
   /**
    * A ComposeView host; this binding sets no Compose content on it.
    */
   @NonNull
   public final ComposeView searchEntryView;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final MaterialToolbar toolbar;

   private BrowserFragmentSearchControlBinding(@NonNull LinearLayout rootView, @NonNull SearchBarView searchBar, @NonNull ComposeView searchEntryView, @NonNull MaterialToolbar toolbar) {
      this.rootView = rootView;
      this.searchBar = searchBar;
      this.searchEntryView = searchEntryView;
      this.toolbar = toolbar;
   }

   @NonNull
   public static BrowserFragmentSearchControlBinding bind(@NonNull View view) {
      // For example, if search_bar and search_entry_view resolve but toolbar does not, id ends as
      // R.id.toolbar and the thrown message names the toolbar resource.
      int id = R.id.search_bar;
      SearchBarView searchBar = (SearchBarView)ViewBindings.findChildViewById(view, id);
      if (searchBar != null) {
         id = R.id.search_entry_view;
         ComposeView searchEntryView = (ComposeView)ViewBindings.findChildViewById(view, id);
         if (searchEntryView != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
               // The root is cast to LinearLayout only here, so a different root type throws
               // ClassCastException after all three children were found.
               return new BrowserFragmentSearchControlBinding((LinearLayout)view, searchBar, searchEntryView, toolbar);
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static BrowserFragmentSearchControlBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BrowserFragmentSearchControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.browser_fragment_search_control, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
