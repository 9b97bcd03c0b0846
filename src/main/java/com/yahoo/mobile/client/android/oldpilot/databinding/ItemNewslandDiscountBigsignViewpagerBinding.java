/*
 * Wraps item_newsland_discount_bigsign_viewpager, a ConstraintLayout root with one required
 * CircularSwipeViewPager exposed as newslandDiscountBigsignPager. inflate builds the view tree and
 * hands it to bind, which finds the pager by ID; bind can also be called on a view inflated
 * elsewhere.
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

public final class ItemNewslandDiscountBigsignViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularSwipeViewPager newslandDiscountBigsignPager;

  @NonNull
  public static ItemNewslandDiscountBigsignViewpagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountBigsignViewpagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from it; attaching
    // happens only below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_newsland_discount_bigsign_viewpager, parent, false);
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

  private ItemNewslandDiscountBigsignViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularSwipeViewPager newslandDiscountBigsignPager) {
    this.rootView = rootView;
    this.newslandDiscountBigsignPager = newslandDiscountBigsignPager;
  }

  @NonNull
  public static ItemNewslandDiscountBigsignViewpagerBinding bind(@NonNull View rootView) {
    // Holds the ID of the first required child view that is missing.
    int missingId;
    // A missing pager breaks out of this block to the throw below; a present one returns from
    // inside it, so the code after the block runs only on failure.
    missingId: {
      CircularSwipeViewPager newslandDiscountBigsignPager = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_bigsign_pager);
      if (newslandDiscountBigsignPager == null) {
        missingId = R.id.newsland_discount_bigsign_pager;
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemNewslandDiscountBigsignViewpagerBinding((ConstraintLayout) rootView,
          newslandDiscountBigsignPager);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
