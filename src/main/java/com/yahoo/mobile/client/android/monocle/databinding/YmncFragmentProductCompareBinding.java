/*
 * Inflates or wraps the product-compare layout, whose root is a ConstraintLayout, and holds its
 * required child views, among them a toolbar, a close button and a custom TableLayout. Both
 * inflate overloads pass the inflated root to bind. bind looks up every id in a fixed order and
 * hands the results to the private constructor, or throws naming the first id it cannot find.
 * Fields are final and set once, so a binding always reflects the hierarchy it was built from.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.TableLayout;

public final class YmncFragmentProductCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ymncCloseButton;

  @NonNull
  public final ComposeView ymncEmptyView;

  @NonNull
  public final View ymncLoadingView;

  /**
   * This is the module's own TableLayout class, not the platform widget, so the lookup's result is
   * cast to that class and a view of another class under this id throws ClassCastException.
   */
  @NonNull
  public final TableLayout ymncTableLayout;

  @NonNull
  public final Toolbar ymncToolbar;

  /**
   * Typed only as View, so any view class placed under this id satisfies the lookup.
   */
  @NonNull
  public final View ymncToolbarDivider;

  private YmncFragmentProductCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ymncCloseButton, @NonNull ComposeView ymncEmptyView,
      @NonNull View ymncLoadingView, @NonNull TableLayout ymncTableLayout,
      @NonNull Toolbar ymncToolbar, @NonNull View ymncToolbarDivider) {
    this.rootView = rootView;
    this.ymncCloseButton = ymncCloseButton;
    this.ymncEmptyView = ymncEmptyView;
    this.ymncLoadingView = ymncLoadingView;
    this.ymncTableLayout = ymncTableLayout;
    this.ymncToolbar = ymncToolbar;
    this.ymncToolbarDivider = ymncToolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentProductCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentProductCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_fragment_product_compare, parent, false);
    // When attachToParent is true, the root is added with the layout params the inflater built
    // from this parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentProductCompareBinding bind(@NonNull View rootView) {
    int id;
    // The first missing id ends the block. For example, if only the toolbar is absent, the close
    // button, empty, loading and table lookups have already succeeded, and id is ymnc_toolbar when
    // the throw runs.
    missingId: {
      id = R.id.ymnc_close_button;
      MaterialButton ymncCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCloseButton == null) {
        break missingId;
      }

      id = R.id.ymnc_empty_view;
      ComposeView ymncEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymncEmptyView == null) {
        break missingId;
      }

      id = R.id.ymnc_loading_view;
      View ymncLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_table_layout;
      TableLayout ymncTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (ymncTableLayout == null) {
        break missingId;
      }

      id = R.id.ymnc_toolbar;
      Toolbar ymncToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ymncToolbar == null) {
        break missingId;
      }

      id = R.id.ymnc_toolbar_divider;
      View ymncToolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncToolbarDivider == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a ConstraintLayout fails with
      // ClassCastException.
      return new YmncFragmentProductCompareBinding((ConstraintLayout) rootView, ymncCloseButton,
          ymncEmptyView, ymncLoadingView, ymncTableLayout, ymncToolbar, ymncToolbarDivider);
    }
    // Converts the failing numeric id into its resource name, so the message shows a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
