/*
 * Wraps the statement item layout, whose root view is the only reference kept. inflate creates the
 * view and bind casts it, so getRoot returns the root under its specific type. No child views are
 * looked up.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.monocle_helper.R;
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView;

public final class MonocleHelperItemStatementBinding implements ViewBinding {
  /**
   * The whole layout is this single view, so the holder stores nothing else.
   */
  @NonNull
  private final MNCPoweredByFeebeeView rootView;

  private MonocleHelperItemStatementBinding(@NonNull MNCPoweredByFeebeeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MNCPoweredByFeebeeView getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperItemStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperItemStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the value handed to bind is the root view itself, not the parent.
    View root = inflater.inflate(R.layout.monocle_helper_item_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperItemStatementBinding bind(@NonNull View rootView) {
    // This null check is the only validation, because there are no child ids to resolve.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of a different type throws ClassCastException.
    return new MonocleHelperItemStatementBinding((MNCPoweredByFeebeeView) rootView);
  }
}
