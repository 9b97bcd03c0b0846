/*
 * Holds typed references to the root and seven child views of the category layer layout. inflate
 * inflates the layout without attaching it, adds it to the parent only when asked, and then always
 * goes through bind. bind looks up each child by id and builds the binding only when all of them
 * are present; otherwise it throws. The root is cast to ConstraintLayout, so a layout with another
 * root type fails in bind with a ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * Binding for the ymnc_fragment_category_layer layout.
 */
public final class YmncFragmentCategoryLayerBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to the layout's ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar ymncToolbar;

  @NonNull
  public final RecyclerView ymncRecyclerView;

  @NonNull
  public final ComposeView ymncEmptyView;

  /**
   * A ViewStub: the view it stands for exists only after the stub is inflated, and from then on
   * the stub itself is no longer in the hierarchy.
   */
  @NonNull
  public final ViewStub ymncLoadingStub;

  @NonNull
  public final LinearLayout ymncConfirmContainer;

  @NonNull
  public final TextView ymncProductCount;

  @NonNull
  public final Button ymncConfirmButton;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private YmncFragmentCategoryLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar ymncToolbar, @NonNull RecyclerView ymncRecyclerView,
      @NonNull ComposeView ymncEmptyView, @NonNull ViewStub ymncLoadingStub,
      @NonNull LinearLayout ymncConfirmContainer, @NonNull TextView ymncProductCount,
      @NonNull Button ymncConfirmButton) {
    this.rootView = rootView;
    this.ymncToolbar = ymncToolbar;
    this.ymncRecyclerView = ymncRecyclerView;
    this.ymncEmptyView = ymncEmptyView;
    this.ymncLoadingStub = ymncLoadingStub;
    this.ymncConfirmContainer = ymncConfirmContainer;
    this.ymncProductCount = ymncProductCount;
    this.ymncConfirmButton = ymncConfirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML have no parent to
   * apply to until the root is added somewhere.
   */
  @NonNull
  public static YmncFragmentCategoryLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentCategoryLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; addView below does the attaching, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_fragment_category_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentCategoryLayerBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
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

      id = R.id.ymnc_empty_view;
      ComposeView ymncEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymncEmptyView == null) {
        break missingId;
      }

      id = R.id.ymnc_loading_stub;
      ViewStub ymncLoadingStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncLoadingStub == null) {
        break missingId;
      }

      id = R.id.ymnc_confirm_container;
      LinearLayout ymncConfirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncConfirmContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_product_count;
      TextView ymncProductCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductCount == null) {
        break missingId;
      }

      id = R.id.ymnc_confirm_button;
      Button ymncConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncConfirmButton == null) {
        break missingId;
      }

      return new YmncFragmentCategoryLayerBinding((ConstraintLayout) rootView, ymncToolbar,
          ymncRecyclerView, ymncEmptyView, ymncLoadingStub, ymncConfirmContainer, ymncProductCount,
          ymncConfirmButton);
    }
    // id still holds the id of the lookup that failed, so the message names that view; if
    // ymnc_product_count is absent, its resource name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
