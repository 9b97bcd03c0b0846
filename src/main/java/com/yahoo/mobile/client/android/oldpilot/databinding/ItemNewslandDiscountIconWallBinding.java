/*
 * Wraps item_newsland_discount_icon_wall: a LinearLayout root holding a LinearLayout exposed as
 * newslandDiscountIconWallDisclaimer, and a RecyclerView. inflate feeds bind, which resolves both
 * children by ID before constructing the binding. The binding sets no adapter or layout manager on
 * the RecyclerView, so that is left to whoever holds it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandDiscountIconWallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Two LinearLayout references exist: getRoot returns the outer root, while this field is the
   * inner view found by ID.
   */
  @NonNull
  public final LinearLayout newslandDiscountIconWallDisclaimer;

  @NonNull
  public final RecyclerView newslandDiscountIconWallRecyclerview;

  @NonNull
  public static ItemNewslandDiscountIconWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountIconWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the view joins the parent only
    // through addView below, and only on request.
    View root = inflater.inflate(R.layout.item_newsland_discount_icon_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ItemNewslandDiscountIconWallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newslandDiscountIconWallDisclaimer,
      @NonNull RecyclerView newslandDiscountIconWallRecyclerview) {
    this.rootView = rootView;
    this.newslandDiscountIconWallDisclaimer = newslandDiscountIconWallDisclaimer;
    this.newslandDiscountIconWallRecyclerview = newslandDiscountIconWallRecyclerview;
  }

  @NonNull
  public static ItemNewslandDiscountIconWallBinding bind(@NonNull View rootView) {
    // Holds the ID of the first required child view that is missing.
    int missingId;
    // The disclaimer is checked first, so if both children are missing the exception names
    // newsland_discount_icon_wall_disclaimer.
    missingId: {
      LinearLayout newslandDiscountIconWallDisclaimer = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_icon_wall_disclaimer);
      if (newslandDiscountIconWallDisclaimer == null) {
        missingId = R.id.newsland_discount_icon_wall_disclaimer;
        break missingId;
      }
      RecyclerView newslandDiscountIconWallRecyclerview = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_icon_wall_recyclerview);
      if (newslandDiscountIconWallRecyclerview == null) {
        missingId = R.id.newsland_discount_icon_wall_recyclerview;
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemNewslandDiscountIconWallBinding((LinearLayout) rootView,
          newslandDiscountIconWallDisclaimer, newslandDiscountIconWallRecyclerview);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
