/*
 * Turns the common_toolbar_image_two_buttons layout into a holder of typed views: inflate loads
 * the layout detached, optionally adds it to a parent, and hands the root to bind. bind casts the
 * root to MaterialToolbar, looks up the two image buttons by ID, and either builds the holder or
 * throws an exception naming the missing ID.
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

public final class CommonToolbarImageTwoButtonsBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView toolbarImageButton;

  @NonNull
  public final ImageView toolbarImageSecondButton;

  private CommonToolbarImageTwoButtonsBinding(@NonNull MaterialToolbar rootView,
      @NonNull MaterialToolbar toolbar, @NonNull ImageView toolbarImageButton,
      @NonNull ImageView toolbarImageSecondButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarImageButton = toolbarImageButton;
    this.toolbarImageSecondButton = toolbarImageSecondButton;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToolbarImageTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToolbarImageTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the toolbar itself.
    // Here parent only supplies layout params, and the addView below attaches the toolbar when
    // asked.
    View root = inflater.inflate(R.layout.common_toolbar_image_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToolbarImageTwoButtonsBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException here, before any lookup.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    int id;
    // Lookups run first button, then second button. The first null leaves the block with id still
    // set to that view's ID, so if both are missing only the first is named.
    missingId: {
      id = R.id.toolbar_image_button;
      ImageView toolbarImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageButton == null) {
        break missingId;
      }

      id = R.id.toolbar_image_second_button;
      ImageView toolbarImageSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageSecondButton == null) {
        break missingId;
      }

      return new CommonToolbarImageTwoButtonsBinding((MaterialToolbar) rootView, toolbar,
          toolbarImageButton, toolbarImageSecondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
