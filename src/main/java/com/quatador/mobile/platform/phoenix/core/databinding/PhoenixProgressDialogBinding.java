/*
 * Binds the progress dialog layout, a FrameLayout root with a single ProgressBar, and throws
 * NullPointerException naming the ID if bind cannot find that bar.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixProgressDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The only child this binding requires; no other views in the layout are exposed.
   */
  @NonNull
  public final ProgressBar yahooAccountProgress;

  public PhoenixProgressDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar yahooAccountProgress) {
    this.rootView = rootView;
    this.yahooAccountProgress = yahooAccountProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent calls addView on parent, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.phoenix_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required child the labeled block has a single exit point; id is still set first
      // so that the error path can name it.
      id = R.id.yahoo_account_progress;
      ProgressBar yahooAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountProgress == null) {
        break missingId;
      }

      return new PhoenixProgressDialogBinding((FrameLayout) rootView, yahooAccountProgress);
    }
    // Reached only when the progress bar lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
