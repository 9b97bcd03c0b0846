/*
 * Turns the common_toolbar_text_button layout, rooted at a MaterialToolbar, into a holder of typed
 * views: inflate loads it detached and optionally adds it to a parent, then bind finds the text
 * button by ID and builds the holder or throws. The toolbar field and getRoot return the same
 * object.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonToolbarTextButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTextButton;

  private CommonToolbarTextButtonBinding(@NonNull MaterialToolbar rootView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTextButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTextButton = toolbarTextButton;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToolbarTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment is given, so the toolbar comes back detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToolbarTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_toolbar_text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToolbarTextButtonBinding bind(@NonNull View rootView) {
    // The root is cast without a check, so passing a view that is not a MaterialToolbar throws
    // ClassCastException.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    int id;
    missingId: {
      id = R.id.toolbar_text_button;
      TextView toolbarTextButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextButton == null) {
        break missingId;
      }

      return new CommonToolbarTextButtonBinding((MaterialToolbar) rootView, toolbar,
          toolbarTextButton);
    }
    // Reached only through the break, so id names the text button; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
