/*
 * Wraps the inflated filter-screen layout in typed references. inflate builds the view tree and
 * hands its root to bind. bind looks up the toolbar, list, result count, clear and confirm
 * buttons, progress bar and snackbar container by id and stores them with the root. The seven
 * lookups run in a fixed order and stop at the first view that is missing, so a layout lacking any
 * of them fails when it is bound, not when the view is first used.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * Binding for the ymnc_fragment_filter layout.
 */
public final class YmncFragmentFilterBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so a layout with any other root type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar ymncToolbar;

  @NonNull
  public final RecyclerView ymncRecyclerView;

  @NonNull
  public final TextView ymncResultCount;

  @NonNull
  public final Button ymncClearButton;

  @NonNull
  public final Button ymncConfirmButton;

  @NonNull
  public final ProgressBar ymncLoadingView;

  @NonNull
  public final CoordinatorLayout ymncSnackbarContainer;

  private YmncFragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar ymncToolbar, @NonNull RecyclerView ymncRecyclerView,
      @NonNull TextView ymncResultCount, @NonNull Button ymncClearButton,
      @NonNull Button ymncConfirmButton, @NonNull ProgressBar ymncLoadingView,
      @NonNull CoordinatorLayout ymncSnackbarContainer) {
    this.rootView = rootView;
    this.ymncToolbar = ymncToolbar;
    this.ymncRecyclerView = ymncRecyclerView;
    this.ymncResultCount = ymncResultCount;
    this.ymncClearButton = ymncClearButton;
    this.ymncConfirmButton = ymncConfirmButton;
    this.ymncLoadingView = ymncLoadingView;
    this.ymncSnackbarContainer = ymncSnackbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent without attaching it. With attachToRoot true, inflate would return the parent
    // instead, so bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.ymnc_fragment_filter, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentFilterBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // When every lookup succeeds, control reaches the return at the end of the block; only a break
    // gets to the exception below it.
    missingId: {
      id = R.id.ymnc_toolbar;
      Toolbar ymncToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ymncToolbar == null) {
        break missingId;
      }

      id = R.id.ymnc_recycler_view;
      RecyclerView ymncRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymnc_result_count;
      TextView ymncResultCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncResultCount == null) {
        break missingId;
      }

      id = R.id.ymnc_clear_button;
      Button ymncClearButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncClearButton == null) {
        break missingId;
      }

      id = R.id.ymnc_confirm_button;
      Button ymncConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncConfirmButton == null) {
        break missingId;
      }

      id = R.id.ymnc_loading_view;
      ProgressBar ymncLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_snackbar_container;
      CoordinatorLayout ymncSnackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncSnackbarContainer == null) {
        break missingId;
      }

      return new YmncFragmentFilterBinding((ConstraintLayout) rootView, ymncToolbar,
          ymncRecyclerView, ymncResultCount, ymncClearButton, ymncConfirmButton, ymncLoadingView,
          ymncSnackbarContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // Only the first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
