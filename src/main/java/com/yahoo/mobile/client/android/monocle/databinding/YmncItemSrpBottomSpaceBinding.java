/*
 * Holds a typed reference to the FrameLayout container inside a search-results bottom space item,
 * whose root is a ConstraintLayout. inflate inflates the layout detached, attaches it if asked,
 * and passes the root to bind. bind finds the container by id and either builds the binding or
 * throws naming the absent id. Callers can then place their own content in that container.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpBottomSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child of the root found by id, not the root itself, so it can be absent and is checked in
   * bind.
   */
  @NonNull
  public final FrameLayout ymncCustomBottomSpaceContainer;

  private YmncItemSrpBottomSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout ymncCustomBottomSpaceContainer) {
    this.rootView = rootView;
    this.ymncCustomBottomSpaceContainer = ymncCustomBottomSpaceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpBottomSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpBottomSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the ConstraintLayout root rather than the parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_bottom_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpBottomSpaceBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only lookup, so any exception from this method names this id.
      id = R.id.ymnc_custom_bottom_space_container;
      FrameLayout ymncCustomBottomSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncCustomBottomSpaceContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException after the
      // container has been found.
      return new YmncItemSrpBottomSpaceBinding((ConstraintLayout) rootView,
          ymncCustomBottomSpaceContainer);
    }
    // Reached only when the container lookup returned null; getResourceName turns the id into
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
