/*
 * Holds an inflated layout with a LinearLayout root and final references to its ImageView and
 * TextView children. Both inflate overloads end in bind, which finds each child by id and throws
 * with the resource name of the first one that is absent; getRoot returns the root.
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

public final class ItemSettingFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView policy;

  @NonNull
  public static ItemSettingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build layout params for that parent.
    // If attachToParent is true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.item_setting_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      // Example: if both children are absent, the exception names logo, since it is checked first.
      if (logo == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemSettingFooterBinding((LinearLayout) rootView, logo, policy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ItemSettingFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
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
}
