/*
 * Binds a table row whose ConstraintLayout root also serves as the row container and holds a
 * divider, a RecyclerView of row items and a title container. inflate passes the inflated root to
 * bind, which resolves the three children by id. It then either returns a binding holding them or
 * throws, naming the first one missing.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncViewTableRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ymncTableRowContainer;

  @NonNull
  public final View ymncTableRowDivider;

  @NonNull
  public final RecyclerView ymncTableRowItemsRecyclerView;

  @NonNull
  public final FrameLayout ymncTableRowTitleContainer;

  private YmncViewTableRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ymncTableRowContainer, @NonNull View ymncTableRowDivider,
      @NonNull RecyclerView ymncTableRowItemsRecyclerView,
      @NonNull FrameLayout ymncTableRowTitleContainer) {
    this.rootView = rootView;
    this.ymncTableRowContainer = ymncTableRowContainer;
    this.ymncTableRowDivider = ymncTableRowDivider;
    this.ymncTableRowItemsRecyclerView = ymncTableRowItemsRecyclerView;
    this.ymncTableRowTitleContainer = ymncTableRowTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached, so its root gets no parent-derived layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_view_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewTableRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException ahead of any missing-id check; this field and rootView are the same
      // object.
      ConstraintLayout ymncTableRowContainer = (ConstraintLayout) rootView;

      // Three lookups follow in order, each overwriting id first, so a break leaves id at the
      // first child not found, e.g. ymnc_table_row_items_recycler_view when the divider exists but
      // the items list does not.
      id = R.id.ymnc_table_row_divider;
      View ymncTableRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_items_recycler_view;
      RecyclerView ymncTableRowItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymnc_table_row_title_container;
      FrameLayout ymncTableRowTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowTitleContainer == null) {
        break missingId;
      }

      return new YmncViewTableRowBinding((ConstraintLayout) rootView, ymncTableRowContainer,
          ymncTableRowDivider, ymncTableRowItemsRecyclerView, ymncTableRowTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
