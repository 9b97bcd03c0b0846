/*
 * Binds an ad action button layout whose root view is itself a TextView, so the binding holds no
 * child lookups and getRoot returns that same TextView. Both inflate overloads end in bind, which
 * only null-checks and casts the given view, so a root of any other type throws
 * ClassCastException.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewAdActionButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private EntityViewAdActionButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewAdActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewAdActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view and parent only lends it layout params. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.entity_view_ad_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewAdActionButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EntityViewAdActionButtonBinding((TextView) rootView);
  }
}
