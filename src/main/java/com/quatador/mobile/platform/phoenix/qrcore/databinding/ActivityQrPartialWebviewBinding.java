/*
 * Wraps the partial web view layout in a binding whose final fields point at its progress bar,
 * transparent header, web view and root. inflate builds the layout and calls bind, and bind can
 * also wrap a root built elsewhere. bind resolves the children in a fixed order and returns only
 * when all three exist; otherwise it throws with the resource name of the first absent one.
 */
package com.quatador.mobile.platform.phoenix.qrcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.qrcore.R;

public final class ActivityQrPartialWebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout qrDonePartialWebView;

  @NonNull
  public final View qrTransparentHeader;

  @NonNull
  public final WebView webView;

  public ActivityQrPartialWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout qrDonePartialWebView,
      @NonNull View qrTransparentHeader, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.qrDonePartialWebView = qrDonePartialWebView;
    this.qrTransparentHeader = qrTransparentHeader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrPartialWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrPartialWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, since addView is then called on
    // it.
    View root = inflater.inflate(R.layout.activity_qr_partial_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrPartialWebviewBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path knows which view was missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Not looked up: the root is reused as this field, so the cast fails for a root of another
      // type.
      ConstraintLayout qrDonePartialWebView = (ConstraintLayout) rootView;

      id = R.id.qrTransparentHeader;
      View qrTransparentHeader = ViewBindings.findChildViewById(rootView, id);
      if (qrTransparentHeader == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityQrPartialWebviewBinding((ConstraintLayout) rootView, progressBar,
          qrDonePartialWebView, qrTransparentHeader, webView);
    }
    // If only the header is missing, the breaks leave id at R.id.qrTransparentHeader and the
    // thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
