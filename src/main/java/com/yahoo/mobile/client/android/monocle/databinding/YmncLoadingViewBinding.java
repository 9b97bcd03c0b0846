/*
 * Binds the loading-view layout, whose content is attached directly into a caller-supplied parent.
 * The binding's root is therefore that parent rather than a view of its own. The only inflate
 * overload requires a parent, after which bind locates the view stub within it.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncLoadingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub ymncLoadingViewStub;

  private YmncLoadingViewBinding(@NonNull View rootView, @NonNull ViewStub ymncLoadingViewStub) {
    this.rootView = rootView;
    this.ymncLoadingViewStub = ymncLoadingViewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so bind below searches
    // parent itself.
    inflater.inflate(R.layout.ymnc_loading_view, parent);
    return bind(parent);
  }

  @NonNull
  public static YmncLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ymnc_loading_view_stub;
      // If no child carries this id, the block is left and the exception below names the id.
      ViewStub ymncLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (ymncLoadingViewStub == null) {
        break missingId;
      }

      return new YmncLoadingViewBinding(rootView, ymncLoadingViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
