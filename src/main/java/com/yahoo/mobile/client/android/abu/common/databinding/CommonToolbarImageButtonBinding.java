/*
 * Turns the common_toolbar_image_button layout into a holder of typed views: inflate loads the
 * layout without attaching it, optionally adds it to a parent, and passes the root to bind. bind
 * finds the image button by ID and either builds the holder or throws. The root must itself be a
 * MaterialToolbar, and that one object serves as both the root and the toolbar field.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonToolbarImageButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView toolbarImageButton;

  private CommonToolbarImageButtonBinding(@NonNull MaterialToolbar rootView,
      @NonNull MaterialToolbar toolbar, @NonNull ImageView toolbarImageButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarImageButton = toolbarImageButton;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToolbarImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToolbarImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated toolbar rather than
    // the parent. Attaching happens by hand below, and a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.common_toolbar_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToolbarImageButtonBinding bind(@NonNull View rootView) {
    // Any root that is not a MaterialToolbar fails here with ClassCastException, before the ID
    // lookup.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    int id;
    missingId: {
      id = R.id.toolbar_image_button;
      ImageView toolbarImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageButton == null) {
        break missingId;
      }

      return new CommonToolbarImageButtonBinding((MaterialToolbar) rootView, toolbar,
          toolbarImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
