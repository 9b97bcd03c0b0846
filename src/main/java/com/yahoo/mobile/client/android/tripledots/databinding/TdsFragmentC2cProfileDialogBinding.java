/*
 * Wraps a layout whose root is itself a FragmentContainerView and exposes that one view both as
 * the root and as the container field, for use as a host of child fragments. Both inflate
 * overloads build the tree and pass its root to bind, which does no child lookup.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cProfileDialogBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView tdsC2cProfileDialogContainer;

  private TdsFragmentC2cProfileDialogBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView tdsC2cProfileDialogContainer) {
    this.rootView = rootView;
    this.tdsC2cProfileDialogContainer = tdsC2cProfileDialogContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileDialogBinding bind(@NonNull View rootView) {
    // bind does no lookup here, so this check is what rejects a null root, with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a child, so both fields refer to one object; a root of
    // another type throws ClassCastException.
    FragmentContainerView tdsC2cProfileDialogContainer = (FragmentContainerView) rootView;

    return new TdsFragmentC2cProfileDialogBinding((FragmentContainerView) rootView,
        tdsC2cProfileDialogContainer);
  }
}
