/*
 * Binds the register-phone-number screen: a progress bar and a web view inside a FrameLayout root
 * that is also exposed as registerPhoneScreen. bind requires both children and throws a
 * NullPointerException naming the first missing one; inflate creates the view detached and
 * optionally adds it to the parent before binding.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixRegisterPhoneNumberBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar phoenixProgressbar;

  @NonNull
  public final WebView phoenixWebview;

  @NonNull
  public final FrameLayout registerPhoneScreen;

  /**
   * The parameters are not in field order: the web view comes first and the progress bar last, so
   * calls must follow this signature.
   */
  public PhoenixRegisterPhoneNumberBinding(@NonNull WebView phoenixWebview,
      @NonNull FrameLayout rootView, @NonNull FrameLayout registerPhoneScreen,
      @NonNull ProgressBar phoenixProgressbar) {
    this.rootView = rootView;
    this.phoenixProgressbar = phoenixProgressbar;
    this.phoenixWebview = phoenixWebview;
    this.registerPhoneScreen = registerPhoneScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixRegisterPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixRegisterPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phoenix_register_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixRegisterPhoneNumberBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the error below names the missing view; the progress
    // bar is checked before the web view.
    missingId: {
      id = R.id.phoenix_progressbar;
      ProgressBar phoenixProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (phoenixProgressbar == null) {
        break missingId;
      }

      id = R.id.phoenix_webview;
      WebView phoenixWebview = ViewBindings.findChildViewById(rootView, id);
      if (phoenixWebview == null) {
        break missingId;
      }

      // No lookup is needed here: this view is the root itself, so rootView and
      // registerPhoneScreen are the same object.
      FrameLayout registerPhoneScreen = (FrameLayout) rootView;

      return new PhoenixRegisterPhoneNumberBinding(phoenixWebview, (FrameLayout) rootView,
          registerPhoneScreen, phoenixProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
