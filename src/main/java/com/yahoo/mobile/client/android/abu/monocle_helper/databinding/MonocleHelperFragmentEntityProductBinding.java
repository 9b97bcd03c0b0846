/*
 * Binds the entity-product fragment layout: a FrameLayout root with an error view, a progress bar
 * and a list. inflate produces the hierarchy, and bind resolves the three children in that order.
 * bind builds the holder only when all three exist, which lets callers switch among the error,
 * loading and list views without null checks. All references are fixed at construction.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperFragmentEntityProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required children; each is non-null in any instance, because bind throws rather than build a
   * partial holder.
   */
  @NonNull
  public final ErrorEmptyView errorView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  private MonocleHelperFragmentEntityProductBinding(@NonNull FrameLayout rootView,
      @NonNull ErrorEmptyView errorView, @NonNull ProgressBar loadingView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperFragmentEntityProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperFragmentEntityProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated layout root, not the parent, reaches bind; addView below
    // performs any requested attach.
    View root = inflater.inflate(R.layout.monocle_helper_fragment_entity_product, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperFragmentEntityProductBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out with id set to the failing view; for example, with the error
    // and loading views present but no recycler_view, the message names recycler_view.
    missingId: {
      id = R.id.errorView;
      ErrorEmptyView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout, or a ClassCastException is
      // thrown.
      return new MonocleHelperFragmentEntityProductBinding((FrameLayout) rootView, errorView,
          loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, not as a
    // checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
