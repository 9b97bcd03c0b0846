/*
 * Binds a table layout whose ConstraintLayout root holds header and row RecyclerViews, two title
 * containers and two dividers. inflate builds the view tree and passes its root to bind, which
 * looks up each child by id and constructs the binding only once all six are found. The fields are
 * final and set once, so a binding keeps pointing at the views of the tree it was built from. If a
 * child is missing, binding stops with an exception that names that child's id.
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

public final class YmncViewTableLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View ymncTableHeadersDivider;

  @NonNull
  public final RecyclerView ymncTableHeadersRecyclerView;

  @NonNull
  public final FrameLayout ymncTableHeadersTitleContainer;

  @NonNull
  public final View ymncTableHeadersTitleDivider;

  @NonNull
  public final RecyclerView ymncTableRowsRecyclerView;

  @NonNull
  public final FrameLayout ymncTableRowsStickyHeaderContainer;

  private YmncViewTableLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View ymncTableHeadersDivider, @NonNull RecyclerView ymncTableHeadersRecyclerView,
      @NonNull FrameLayout ymncTableHeadersTitleContainer,
      @NonNull View ymncTableHeadersTitleDivider,
      @NonNull RecyclerView ymncTableRowsRecyclerView,
      @NonNull FrameLayout ymncTableRowsStickyHeaderContainer) {
    this.rootView = rootView;
    this.ymncTableHeadersDivider = ymncTableHeadersDivider;
    this.ymncTableHeadersRecyclerView = ymncTableHeadersRecyclerView;
    this.ymncTableHeadersTitleContainer = ymncTableHeadersTitleContainer;
    this.ymncTableHeadersTitleDivider = ymncTableHeadersTitleDivider;
    this.ymncTableRowsRecyclerView = ymncTableRowsRecyclerView;
    this.ymncTableRowsStickyHeaderContainer = ymncTableRowsStickyHeaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncViewTableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncViewTableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is left
    // to the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_view_table_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncViewTableLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is overwritten before each one, so after a break it
      // holds the first id not found; for example, if the divider is found but the headers
      // RecyclerView is not, the message names ymnc_table_headers_recycler_view.
      id = R.id.ymnc_table_headers_divider;
      View ymncTableHeadersDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeadersDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_table_headers_recycler_view;
      RecyclerView ymncTableHeadersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeadersRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymnc_table_headers_title_container;
      FrameLayout ymncTableHeadersTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeadersTitleContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_table_headers_title_divider;
      View ymncTableHeadersTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableHeadersTitleDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_table_rows_recycler_view;
      RecyclerView ymncTableRowsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymnc_table_rows_sticky_header_container;
      FrameLayout ymncTableRowsStickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableRowsStickyHeaderContainer == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as a missing-id error.
      return new YmncViewTableLayoutBinding((ConstraintLayout) rootView, ymncTableHeadersDivider,
          ymncTableHeadersRecyclerView, ymncTableHeadersTitleContainer,
          ymncTableHeadersTitleDivider, ymncTableRowsRecyclerView,
          ymncTableRowsStickyHeaderContainer);
    }
    // getResourceName turns the integer id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
