/*
 * Binds a layout whose root is itself a FragmentContainerView. bind does no child lookup and only
 * casts the root, so getRoot and tdsDialogFragmentContainer return the same object.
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

public final class TdsFragmentChannelAttrDialogBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView tdsDialogFragmentContainer;

  private TdsFragmentChannelAttrDialogBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView tdsDialogFragmentContainer) {
    this.rootView = rootView;
    this.tdsDialogFragmentContainer = tdsDialogFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelAttrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelAttrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach=false keeps the returned view the container itself, which bind casts; the optional
    // attach is done by hand afterward.
    View root = inflater.inflate(R.layout.tds_fragment_channel_attr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentChannelAttrDialogBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the per-ID lookups other bindings use, and reports
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the container field; a root of another type throws ClassCastException.
    FragmentContainerView tdsDialogFragmentContainer = (FragmentContainerView) rootView;

    return new TdsFragmentChannelAttrDialogBinding((FragmentContainerView) rootView,
        tdsDialogFragmentContainer);
  }
}
