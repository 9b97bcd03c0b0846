/*
 * Binds the image search layout ymnc_activity_imagesearch. inflate builds the view tree and hands
 * its root to bind, which looks up the one required fragment container and wraps both views in an
 * immutable holder. bind fails fast with a NullPointerException that names the missing view ID, so
 * a layout edit that drops or renames the container shows up at bind time.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncActivityImagesearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView ymncImagesearchContainer;

  private YmncActivityImagesearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView ymncImagesearchContainer) {
    this.rootView = rootView;
    this.ymncImagesearchContainer = ymncImagesearchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncActivityImagesearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncActivityImagesearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params for the
    // root; the view is added by hand afterwards. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ymnc_activity_imagesearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncActivityImagesearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ymnc_imagesearch_container;
      FragmentContainerView ymncImagesearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncImagesearchContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new YmncActivityImagesearchBinding((ConstraintLayout) rootView,
          ymncImagesearchContainer);
    }
    // getResourceName turns the numeric ID into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
