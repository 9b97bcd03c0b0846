/*
 * Holds typed references to the views of the phoenix_webview_partial_screen layout, whose root is
 * a FrameLayout. Both inflate methods build the view tree and pass it to bind. bind looks up the
 * two required children by ID and throws a NullPointerException naming the missing resource if
 * either is absent. getRoot returns the inflated root.
 */
package com.quatador.mobile.platform.phoenix.accountkey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.accountkey.R;

public final class PhoenixWebviewPartialScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout accountMiddleContainer;

  @NonNull
  public final FrameLayout accountSignInScreen;

  @NonNull
  public final View topTranslucentView;

  public PhoenixWebviewPartialScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accountMiddleContainer, @NonNull FrameLayout accountSignInScreen,
      @NonNull View topTranslucentView) {
    this.rootView = rootView;
    this.accountMiddleContainer = accountMiddleContainer;
    this.accountSignInScreen = accountSignInScreen;
    this.topTranslucentView = topTranslucentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixWebviewPartialScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixWebviewPartialScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent still supplies layout params. The root is then
    // added by hand only when attachToParent is true, so a null parent must come with false.
    View root = inflater.inflate(R.layout.phoenix_webview_partial_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixWebviewPartialScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found,
    // and the code after the block puts that ID in the exception message.
    missingId: {
      id = R.id.accountMiddleContainer;
      LinearLayout accountMiddleContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountMiddleContainer == null) {
        break missingId;
      }

      // The sign-in screen field is the root view itself, not a child, so it and rootView hold the
      // same FrameLayout.
      FrameLayout accountSignInScreen = (FrameLayout) rootView;

      id = R.id.topTranslucentView;
      View topTranslucentView = ViewBindings.findChildViewById(rootView, id);
      if (topTranslucentView == null) {
        break missingId;
      }

      return new PhoenixWebviewPartialScreenBinding((FrameLayout) rootView, accountMiddleContainer,
          accountSignInScreen, topTranslucentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
