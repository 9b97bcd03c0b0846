/*
 * Turns the pending-bubble pager layout into a holder of typed views: inflate loads the layout and
 * passes its root to bind, which finds a tab strip, a pager, a toolbar and a divider by id. bind
 * returns a holder only when all four are found and otherwise throws, so no field of a returned
 * holder is left unset.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentPendingBubblePagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tdsPendingBubblesTabLayout;

  @NonNull
  public final ViewPager2 tdsPendingBubblesViewpager;

  @NonNull
  public final Toolbar tdsToolbar;

  /**
   * Typed as plain View, so the divider is found by id whatever widget class the layout uses for
   * it.
   */
  @NonNull
  public final View tdsToolbarBottomDivider;

  private TdsFragmentPendingBubblePagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tdsPendingBubblesTabLayout,
      @NonNull ViewPager2 tdsPendingBubblesViewpager, @NonNull Toolbar tdsToolbar,
      @NonNull View tdsToolbarBottomDivider) {
    this.rootView = rootView;
    this.tdsPendingBubblesTabLayout = tdsPendingBubblesTabLayout;
    this.tdsPendingBubblesViewpager = tdsPendingBubblesViewpager;
    this.tdsToolbar = tdsToolbar;
    this.tdsToolbarBottomDivider = tdsToolbarBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentPendingBubblePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentPendingBubblePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand when asked, so the parent only shapes layout params;
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tds_fragment_pending_bubble_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentPendingBubblePagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that view, so only the first missing one in
    // lookup order, starting with the tab strip, is named.
    missingId: {
      id = R.id.tds_pending_bubbles_tab_layout;
      TabLayout tdsPendingBubblesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingBubblesTabLayout == null) {
        break missingId;
      }

      id = R.id.tds_pending_bubbles_viewpager;
      ViewPager2 tdsPendingBubblesViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tdsPendingBubblesViewpager == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      id = R.id.tds_toolbar_bottom_divider;
      View tdsToolbarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbarBottomDivider == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups pass and throws
      // ClassCastException for any other root type.
      return new TdsFragmentPendingBubblePagerBinding((ConstraintLayout) rootView,
          tdsPendingBubblesTabLayout, tdsPendingBubblesViewpager, tdsToolbar,
          tdsToolbarBottomDivider);
    }
    // A missing toolbar, for instance, yields a message ending in id/tds_toolbar, taken from the
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
