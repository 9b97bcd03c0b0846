/*
 * Binds the fragment_hkdisneyland layout, exposing a back-to-top image, the included header as its
 * own binding and a FrameLayout container. Callers inflate it or pass an existing root to bind,
 * which checks the three children in order and throws NullPointerException naming the first id it
 * could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentHkdisneylandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView hkdisneylandBackToTop;

  @NonNull
  public final ViewHeaderTitleWithOnlyOneLayerBinding hkdisneylandMainAppBarOuter;

  @NonNull
  public final FrameLayout hkdisneylandMainContainer;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private FragmentHkdisneylandBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView hkdisneylandBackToTop,
      @NonNull ViewHeaderTitleWithOnlyOneLayerBinding hkdisneylandMainAppBarOuter,
      @NonNull FrameLayout hkdisneylandMainContainer) {
    this.rootView = rootView;
    this.hkdisneylandBackToTop = hkdisneylandBackToTop;
    this.hkdisneylandMainAppBarOuter = hkdisneylandMainAppBarOuter;
    this.hkdisneylandMainContainer = hkdisneylandMainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHkdisneylandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate for layout parameters only; attaching happens afterwards
   * through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentHkdisneylandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hkdisneyland, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHkdisneylandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hkdisneyland_back_to_top;
      // findChildViewById searches the root's children, not the root itself, and its generic
      // result is cast to ImageView on assignment, so a view of another type under this id throws
      // ClassCastException.
      ImageView hkdisneylandBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (hkdisneylandBackToTop == null) {
        break missingId;
      }

      id = R.id.hkdisneyland_main_app_bar_outer;
      View hkdisneylandMainAppBarOuter = ViewBindings.findChildViewById(rootView, id);
      if (hkdisneylandMainAppBarOuter == null) {
        break missingId;
      }
      // The header binding is created only after its view is confirmed non-null, and before the
      // container lookup runs.
      ViewHeaderTitleWithOnlyOneLayerBinding binding_hkdisneylandMainAppBarOuter = ViewHeaderTitleWithOnlyOneLayerBinding.bind(hkdisneylandMainAppBarOuter);

      id = R.id.hkdisneyland_main_container;
      FrameLayout hkdisneylandMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (hkdisneylandMainContainer == null) {
        break missingId;
      }

      return new FragmentHkdisneylandBinding((FrameLayout) rootView, hkdisneylandBackToTop,
          binding_hkdisneylandMainAppBarOuter, hkdisneylandMainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
