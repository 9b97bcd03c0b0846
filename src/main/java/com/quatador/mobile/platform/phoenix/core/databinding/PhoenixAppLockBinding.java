/*
 * Wraps the app-lock screen layout, with a LinearLayout root holding a button, a description
 * TextView and a title TextView. bind looks them up in the order button, description, title and
 * throws with the resource name of the first one absent, so a binding made by bind holds no null
 * views. Both inflate overloads end in bind, so inflating and wrapping an existing view share the
 * same checks.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixAppLockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button appLockButton;

  @NonNull
  public final TextView appLockDesc;

  @NonNull
  public final TextView appLockTitle;

  /**
   * Stores the views as passed without checks; only a binding returned by bind is known to hold
   * non-null views.
   */
  public PhoenixAppLockBinding(@NonNull LinearLayout rootView, @NonNull Button appLockButton,
      @NonNull TextView appLockDesc, @NonNull TextView appLockTitle) {
    this.rootView = rootView;
    this.appLockButton = appLockButton;
    this.appLockDesc = appLockDesc;
    this.appLockTitle = appLockTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixAppLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixAppLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the screen root rather than the parent; the attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phoenix_app_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixAppLockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The lookup order decides what is reported: if both the description and the title are absent,
    // the break comes at the description and the message names app_lock_desc.
    missingId: {
      id = R.id.app_lock_button;
      Button appLockButton = ViewBindings.findChildViewById(rootView, id);
      if (appLockButton == null) {
        break missingId;
      }

      id = R.id.app_lock_desc;
      TextView appLockDesc = ViewBindings.findChildViewById(rootView, id);
      if (appLockDesc == null) {
        break missingId;
      }

      id = R.id.app_lock_title;
      TextView appLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (appLockTitle == null) {
        break missingId;
      }

      // The root is cast after all three lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child has been found.
      return new PhoenixAppLockBinding((LinearLayout) rootView, appLockButton, appLockDesc,
          appLockTitle);
    }
    // id still holds the failed lookup's id, which is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
