/*
 * Binds the fragment_wrapper_container layout, whose root FrameLayout is itself the bound
 * container, so bind only checks for null and casts. Inflation creates the tree and passes its
 * root to bind.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentWrapperContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, exposed under the container's own name.
   */
  @NonNull
  public final FrameLayout fragmentWrapperContainer;

  private FragmentWrapperContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentWrapperContainer) {
    this.rootView = rootView;
    this.fragmentWrapperContainer = fragmentWrapperContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWrapperContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWrapperContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than the parent; the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wrapper_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWrapperContainerBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; a root of another type fails
    // at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragmentWrapperContainer = (FrameLayout) rootView;

    return new FragmentWrapperContainerBinding((FrameLayout) rootView, fragmentWrapperContainer);
  }
}
