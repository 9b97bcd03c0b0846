/*
 * Wraps the red bubble layout, whose root is itself a TextView with no child views to look up, so
 * the binding only stores and returns that view.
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

public final class ViewMainNavigationRedBubbleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewMainNavigationRedBubbleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainNavigationRedBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainNavigationRedBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is inflated unattached and added to parent only when asked, so bind always receives the
    // TextView itself.
    View root = inflater.inflate(R.layout.view_main_navigation_red_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainNavigationRedBubbleBinding bind(@NonNull View rootView) {
    // The null check is the only check bind makes; any non-null view is cast to TextView, which
    // throws ClassCastException for other types.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewMainNavigationRedBubbleBinding((TextView) rootView);
  }
}
