/*
 * Binds the tds_fragment_c2c_friend_list_dialog layout, whose root is itself a
 * FragmentContainerView. bind looks nothing up: it casts the root and stores that one object in
 * both rootView and tdsC2cFriendListDialogContainer.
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

public final class TdsFragmentC2cFriendListDialogBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Always the same object as rootView, since bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final FragmentContainerView tdsC2cFriendListDialogContainer;

  private TdsFragmentC2cFriendListDialogBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView tdsC2cFriendListDialogContainer) {
    this.rootView = rootView;
    this.tdsC2cFriendListDialogContainer = tdsC2cFriendListDialogContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cFriendListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cFriendListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_c2c_friend_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cFriendListDialogBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in both
    // fields. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view class.
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;

    return new TdsFragmentC2cFriendListDialogBinding(fragmentContainerView, fragmentContainerView);
  }
}
