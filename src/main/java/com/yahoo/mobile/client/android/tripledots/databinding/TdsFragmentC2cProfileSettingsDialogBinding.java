/*
 * Gives typed access to a layout whose root is itself a FragmentContainerView. Both inflate
 * overloads end in bind, which can also take a view inflated elsewhere, and the binding holds that
 * one view under two names.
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

public final class TdsFragmentC2cProfileSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView tdsC2cProfileSettingDialogContainer;

  /**
   * When called from bind, both arguments are the same object, so getRoot and the container field
   * return one instance.
   */
  private TdsFragmentC2cProfileSettingsDialogBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView tdsC2cProfileSettingDialogContainer) {
    this.rootView = rootView;
    this.tdsC2cProfileSettingDialogContainer = tdsC2cProfileSettingDialogContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileSettingsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileSettingsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the attach below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileSettingsDialogBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so a view of another type fails with
    // ClassCastException.
    FragmentContainerView tdsC2cProfileSettingDialogContainer = (FragmentContainerView) rootView;

    return new TdsFragmentC2cProfileSettingsDialogBinding((FragmentContainerView) rootView,
        tdsC2cProfileSettingDialogContainer);
  }
}
