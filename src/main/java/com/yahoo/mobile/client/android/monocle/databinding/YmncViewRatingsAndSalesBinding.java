/*
 * Binds the five child views of the ratings-and-sales layout: a divider, rating text, rating
 * count, rating icon and sales count. inflate attaches the layout's views to the supplied parent
 * and binds against that parent, so getRoot returns the parent. bind resolves each child by id in
 * a fixed order and throws naming the first one missing.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * All fields are set once by the private constructor, which only bind calls, and are never
 * reassigned.
 */
public final class YmncViewRatingsAndSalesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialDivider ymncDivider;

  @NonNull
  public final TextView ymncRating;

  @NonNull
  public final TextView ymncRatingCount;

  @NonNull
  public final ImageView ymncRatingIcon;

  @NonNull
  public final TextView ymncSalesCount;

  private YmncViewRatingsAndSalesBinding(@NonNull View rootView,
      @NonNull MaterialDivider ymncDivider, @NonNull TextView ymncRating,
      @NonNull TextView ymncRatingCount, @NonNull ImageView ymncRatingIcon,
      @NonNull TextView ymncSalesCount) {
    this.rootView = rootView;
    this.ymncDivider = ymncDivider;
    this.ymncRating = ymncRating;
    this.ymncRatingCount = ymncRatingCount;
    this.ymncRatingIcon = ymncRatingIcon;
    this.ymncSalesCount = ymncSalesCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewRatingsAndSalesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the views to parent; the returned view is not kept because bind works on parent
    // directly.
    inflater.inflate(R.layout.ymnc_view_ratings_and_sales, parent);
    return bind(parent);
  }

  @NonNull
  public static YmncViewRatingsAndSalesBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which names it in the exception.
    int id;
    // Order matters only for the error: with ymnc_divider present and ymnc_rating absent, the
    // block exits at the second lookup and reports ymnc_rating even if later views are missing
    // too.
    missingId: {
      id = R.id.ymnc_divider;
      MaterialDivider ymncDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_rating;
      TextView ymncRating = ViewBindings.findChildViewById(rootView, id);
      if (ymncRating == null) {
        break missingId;
      }

      id = R.id.ymnc_rating_count;
      TextView ymncRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncRatingCount == null) {
        break missingId;
      }

      id = R.id.ymnc_rating_icon;
      ImageView ymncRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymncRatingIcon == null) {
        break missingId;
      }

      id = R.id.ymnc_sales_count;
      TextView ymncSalesCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncSalesCount == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded.
      return new YmncViewRatingsAndSalesBinding(rootView, ymncDivider, ymncRating, ymncRatingCount,
          ymncRatingIcon, ymncSalesCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
