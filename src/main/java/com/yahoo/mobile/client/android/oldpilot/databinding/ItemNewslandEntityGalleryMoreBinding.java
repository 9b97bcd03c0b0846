/*
 * Binds a layout whose LinearLayout root has no child views exposed, so the binding carries only
 * the root that getRoot returns. inflate creates the layout, and bind wraps the root after a cast.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandEntityGalleryMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemNewslandEntityGalleryMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandEntityGalleryMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandEntityGalleryMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_entity_gallery_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandEntityGalleryMoreBinding bind(@NonNull View rootView) {
    // No id lookups happen here. A null root fails with a NullPointerException naming rootView. A
    // root that is not a LinearLayout fails with ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemNewslandEntityGalleryMoreBinding((LinearLayout) rootView);
  }
}
