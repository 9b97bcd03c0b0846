/*
 * Wraps the tds_fragment_channel_dialog layout, whose root is itself a FragmentContainerView, so
 * the binding's one public field and getRoot return the same object. The inflate overloads inflate
 * the layout and pass its root to bind, which checks for null and casts without any child lookup.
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

public final class TdsFragmentChannelDialogBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView tdsChannelDialogFragmentContainer;

  private TdsFragmentChannelDialogBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView tdsChannelDialogFragmentContainer) {
    this.rootView = rootView;
    this.tdsChannelDialogFragmentContainer = tdsChannelDialogFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, attachToParent being true requires a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_channel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentChannelDialogBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a root of any other type fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView tdsChannelDialogFragmentContainer = (FragmentContainerView) rootView;

    return new TdsFragmentChannelDialogBinding((FragmentContainerView) rootView,
        tdsChannelDialogFragmentContainer);
  }
}
