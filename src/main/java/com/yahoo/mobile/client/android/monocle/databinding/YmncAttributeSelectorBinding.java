/*
 * Binds the ymnc_attribute_selector layout, which is inflated straight into a parent the caller
 * supplies rather than under a root of its own. Because of that, the binding's root is the parent
 * ViewGroup itself, and bind searches that parent for the single RecyclerView child, throwing if
 * it is absent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncAttributeSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView ymncAttributeSelectorRecyclerView;

  private YmncAttributeSelectorBinding(@NonNull View rootView,
      @NonNull RecyclerView ymncAttributeSelectorRecyclerView) {
    this.rootView = rootView;
    this.ymncAttributeSelectorRecyclerView = ymncAttributeSelectorRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncAttributeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required here, unlike in the other inflate methods, because the layout's
    // contents are added directly to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root argument this inflate overload attaches the inflated views to parent,
    // so its return value is not needed.
    inflater.inflate(R.layout.ymnc_attribute_selector, parent);
    // Binds against parent rather than the inflated views, so getRoot later returns parent.
    return bind(parent);
  }

  @NonNull
  public static YmncAttributeSelectorBinding bind(@NonNull View rootView) {
    // Keeps the ID that was looked up, so the error below can name it.
    int id;
    missingId: {
      id = R.id.ymnc_attribute_selector_recycler_view;
      RecyclerView ymncAttributeSelectorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymncAttributeSelectorRecyclerView == null) {
        break missingId;
      }

      return new YmncAttributeSelectorBinding(rootView, ymncAttributeSelectorRecyclerView);
    }
    // Reached only when the RecyclerView lookup returned null. The message carries that ID's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
