/*
 * Binds a layout whose only view is its ErrorEmptyView root, exposing that one view through both
 * getRoot and a named field. bind does no id lookups, so it fails only on a null root or a root
 * that is not an ErrorEmptyView.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentDisneylandRushbuyEmptyBinding implements ViewBinding {
  @NonNull
  private final ErrorEmptyView rootView;

  @NonNull
  public final ErrorEmptyView disneylandRushbuyEmptyFragmentEmpty;

  private FragmentDisneylandRushbuyEmptyBinding(@NonNull ErrorEmptyView rootView,
      @NonNull ErrorEmptyView disneylandRushbuyEmptyFragmentEmpty) {
    this.rootView = rootView;
    this.disneylandRushbuyEmptyFragmentEmpty = disneylandRushbuyEmptyFragmentEmpty;
  }

  @Override
  @NonNull
  public ErrorEmptyView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisneylandRushbuyEmptyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unapplied until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisneylandRushbuyEmptyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_disneyland_rushbuy_empty, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisneylandRushbuyEmptyBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation; the message is just "rootView", since there are
    // no child ids to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException; the field and rootView end up
    // as one object.
    ErrorEmptyView disneylandRushbuyEmptyFragmentEmpty = (ErrorEmptyView) rootView;

    return new FragmentDisneylandRushbuyEmptyBinding((ErrorEmptyView) rootView,
        disneylandRushbuyEmptyFragmentEmpty);
  }
}
