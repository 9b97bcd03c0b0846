/*
 * Binds the fragment_invoice_tos_page layout, a FrameLayout root holding a ProgressBar and a
 * FrameLayout container, to typed fields. inflate creates the tree and hands it to bind. bind
 * finds both children by id and throws a NullPointerException naming the first one missing;
 * otherwise it constructs the binding.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentInvoiceTosPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A FrameLayout bound by id. Views placed inside it later are reached through it, not through
   * fields of this class.
   */
  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentInvoiceTosPageBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceTosPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceTosPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; a parent, if given, only provides layout
    // params.
    View root = inflater.inflate(R.layout.fragment_invoice_tos_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceTosPageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // Two lookups, progressBar first and then webViewContainer. If both are missing, the message
    // names progressBar.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException for a tree with another root type, even
      // when both children were found.
      return new FragmentInvoiceTosPageBinding((FrameLayout) rootView, progressBar,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
