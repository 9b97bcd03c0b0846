/*
 * Binds the root ConstraintLayout of the tds_item_search_result_order layout to an avatar image
 * and three text views. bind looks the children up by id in a fixed order and throws a
 * NullPointerException naming the first that is missing. Otherwise, it builds the binding through
 * the private constructor. inflate creates the views from the layout and passes the root to bind,
 * so both entry points give the same result for the same tree.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemSearchResultOrderBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ShapeableImageView tdsSearchResultOrderAvatar;

  @NonNull public final TextView tdsSearchResultOrderDate;

  /**
   * This field is a TextView bound to the tds_search_result_order_id view; it is separate from the
   * local int id used for lookups in bind.
   */
  @NonNull public final TextView tdsSearchResultOrderId;

  @NonNull public final TextView tdsSearchResultOrderTitle;

  private TdsItemSearchResultOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView tdsSearchResultOrderAvatar,
      @NonNull TextView tdsSearchResultOrderDate, @NonNull TextView tdsSearchResultOrderId,
      @NonNull TextView tdsSearchResultOrderTitle) {
    this.rootView = rootView;
    this.tdsSearchResultOrderAvatar = tdsSearchResultOrderAvatar;
    this.tdsSearchResultOrderDate = tdsSearchResultOrderDate;
    this.tdsSearchResultOrderId = tdsSearchResultOrderId;
    this.tdsSearchResultOrderTitle = tdsSearchResultOrderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemSearchResultOrderBinding bind(@NonNull View view) {
    int id;
    // The labeled block lets a failed lookup leave by break with id still set. If avatar and date
    // are found but the order id view is not, the message names tds_search_result_order_id.
    missingId:
      {
        id = R.id.tds_search_result_order_avatar;
        ShapeableImageView tdsSearchResultOrderAvatar = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultOrderAvatar == null) {
          break missingId;
        }

        id = R.id.tds_search_result_order_date;
        TextView tdsSearchResultOrderDate = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultOrderDate == null) {
          break missingId;
        }

        id = R.id.tds_search_result_order_id;
        TextView tdsSearchResultOrderId = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultOrderId == null) {
          break missingId;
        }

        id = R.id.tds_search_result_order_title;
        TextView tdsSearchResultOrderTitle = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultOrderTitle == null) {
          break missingId;
        }

        // All four children passed their null checks; the cast throws a ClassCastException if the
        // root is not a ConstraintLayout.
        return new TdsItemSearchResultOrderBinding((ConstraintLayout) view,
            tdsSearchResultOrderAvatar, tdsSearchResultOrderDate, tdsSearchResultOrderId,
            tdsSearchResultOrderTitle);
      }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemSearchResultOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only for layout params, and it is added to below only
   * when attachToParent is true.
   */
  @NonNull
  public static TdsItemSearchResultOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_search_result_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
