/*
 * Binds the phoenix_webview layout: a FrameLayout root with a progress bar and a WebView beneath
 * it. The inflate overloads inflate without attaching, optionally add the root to a parent, and
 * pass it to bind. bind resolves the progress bar and then the WebView, and it throws a
 * NullPointerException naming the first one missing.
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

public final class PhoenixWebviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout accountSignInScreen;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * rootView and accountSignInScreen receive the same object when built through bind, so either
   * field reaches the same container.
   */
  public PhoenixWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accountSignInScreen, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.accountSignInScreen = accountSignInScreen;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.phoenix_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixWebviewBinding bind(@NonNull View rootView) {
    // The root view itself is the sign-in screen container.
    FrameLayout accountSignInScreen = (FrameLayout) rootView;

    // Keeps the id under lookup so the message after the block names the view that was missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PhoenixWebviewBinding((FrameLayout) rootView, accountSignInScreen, progressBar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
