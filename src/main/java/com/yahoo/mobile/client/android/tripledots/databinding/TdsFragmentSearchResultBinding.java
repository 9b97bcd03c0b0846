/*
 * Binds the search result layout's divider, tab strip and view pager to typed fields of one
 * object. Callers either inflate the layout through one of the two inflate methods, which pass its
 * root to bind, or call bind on a view that already holds it. bind is the only caller of the
 * private constructor, so every instance has all three views set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View tdsSearchTabDivider;

  @NonNull
  public final TabLayout tdsSearchTabLayout;

  @NonNull
  public final ViewPager2 tdsSearchViewpager;

  private TdsFragmentSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsSearchTabDivider, @NonNull TabLayout tdsSearchTabLayout,
      @NonNull ViewPager2 tdsSearchViewpager) {
    this.rootView = rootView;
    this.tdsSearchTabDivider = tdsSearchTabDivider;
    this.tdsSearchTabLayout = tdsSearchTabLayout;
    this.tdsSearchViewpager = tdsSearchViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, so
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.tds_fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id on the first missing view:
    // with only the tab layout absent, the divider is found, then the break reports the name
    // ending in id/tds_search_tab_layout.
    missingId: {
      id = R.id.tds_search_tab_divider;
      View tdsSearchTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchTabDivider == null) {
        break missingId;
      }

      id = R.id.tds_search_tab_layout;
      TabLayout tdsSearchTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchTabLayout == null) {
        break missingId;
      }

      id = R.id.tds_search_viewpager;
      ViewPager2 tdsSearchViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchViewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new TdsFragmentSearchResultBinding((ConstraintLayout) rootView, tdsSearchTabDivider,
          tdsSearchTabLayout, tdsSearchViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
