/*
 * Binds the view_mytab_item_footer layout, a LinearLayout with a logo ImageView and a policy
 * TextView, to typed fields. inflate builds the tree and hands the root to bind. bind looks up
 * both children and returns a binding with them and the root. bind throws if either child is
 * missing.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMytabItemFooterBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView policy;

  private ViewMytabItemFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
      @NonNull TextView policy) {
    this.rootView = rootView;
    this.logo = logo;
    this.policy = policy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. The root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_mytab_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMytabItemFooterBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // logo is checked before policy, and id tracks the current lookup. If both are absent, only
    // logo is reported.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      return new ViewMytabItemFooterBinding((LinearLayout) rootView, logo, policy);
    }
    // Turns the failing id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
