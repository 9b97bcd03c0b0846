/*
 * Wraps the item_newsland_category_ntk layout, a ConstraintLayout root holding one required
 * CircularSwipeViewPager. Both inflate overloads end in bind, which looks up the pager by ID and
 * either builds the binding or throws if the layout lacks that view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.CircularSwipeViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandCategoryNtkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID below the root in bind, so it is a child view, not the root itself.
   */
  @NonNull
  public final CircularSwipeViewPager newslandStreamCategoryNtkViewPager;

  @NonNull
  public static ItemNewslandCategoryNtkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandCategoryNtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the false flag defers attaching, which the following
    // check does only on request; the one-argument overload passes null and false, so nothing is
    // attached.
    View root = inflater.inflate(R.layout.item_newsland_category_ntk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemNewslandCategoryNtkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularSwipeViewPager newslandStreamCategoryNtkViewPager) {
    this.rootView = rootView;
    this.newslandStreamCategoryNtkViewPager = newslandStreamCategoryNtkViewPager;
  }

  @NonNull
  public static ItemNewslandCategoryNtkBinding bind(@NonNull View rootView) {
    // Holds the ID of the first required child view that is missing.
    int missingId;
    // The labeled block gives one exit for a missing view: break skips the return and falls
    // through to the exception, while success returns from inside the block.
    missingId: {
      CircularSwipeViewPager newslandStreamCategoryNtkViewPager = ViewBindings.findChildViewById(rootView, R.id.newsland_stream_category_ntk_view_pager);
      if (newslandStreamCategoryNtkViewPager == null) {
        missingId = R.id.newsland_stream_category_ntk_view_pager;
        break missingId;
      }
      return new ItemNewslandCategoryNtkBinding((ConstraintLayout) rootView,
          newslandStreamCategoryNtkViewPager);
    }
    // Turns the integer ID into its package:id/entry resource name so the exception message is
    // readable.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
