/*
 * Wraps the compare-table row item layout used for ratings, whose root is a FrameLayout. It
 * exposes a rating bar, a text view for the no-rating case and a TriangleCheckView. Both inflate
 * methods delegate to bind. bind looks up all three children in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.TriangleCheckView;

/**
 * Rating binding for the single product table row item in the product compare screen table.
 */
public final class YmncItemProductCompareTableRowItemRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatRatingBar ymncTableRowItemRating;

  @NonNull
  public final TextView ymncTableRowItemRatingEmpty;

  @NonNull
  public final TriangleCheckView ymncTableRowItemRatingTriangleCheck;

  private YmncItemProductCompareTableRowItemRatingBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatRatingBar ymncTableRowItemRating,
      @NonNull TextView ymncTableRowItemRatingEmpty,
      @NonNull TriangleCheckView ymncTableRowItemRatingTriangleCheck) {
    this.rootView = rootView;
    this.ymncTableRowItemRating = ymncTableRowItemRating;
    this.ymncTableRowItemRatingEmpty = ymncTableRowItemRatingEmpty;
    this.ymncTableRowItemRatingTriangleCheck = ymncTableRowItemRatingTriangleCheck;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemRatingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no container layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemRatingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false resolves layout params from it without adding the view.
    // Attachment then happens below only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_product_compare_table_row_item_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemProductCompareTableRowItemRatingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as rating bar, then empty text, then check view, and id is updated before each
    // one. Example: if the rating bar is found but the empty text is not, id is still
    // ymnc_table_row_item_rating_empty when the block exits. The message then ends with that ID's
    // full resource name.
    missingId: {
      id = R.id.ymnc_table_row_item_rating;
      AppCompatRatingBar ymncTableRowItemRating = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemRating == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_item_rating_empty;
      TextView ymncTableRowItemRatingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemRatingEmpty == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_item_rating_triangle_check;
      TriangleCheckView ymncTableRowItemRatingTriangleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemRatingTriangleCheck == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout root has another
      // type.
      return new YmncItemProductCompareTableRowItemRatingBinding((FrameLayout) rootView,
          ymncTableRowItemRating, ymncTableRowItemRatingEmpty,
          ymncTableRowItemRatingTriangleCheck);
    }
    // getResourceName gives the package-qualified name in the form package:id/entry, which makes
    // the thrown message readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
