/*
 * Wraps the sign-in row layout, exposing its default image and sign-in text under a RelativeLayout
 * root. Callers either inflate the layout through the two overloads or bind an existing view. Both
 * paths return only fully resolved bindings.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonAccountViewholderSigninBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public final view references. Because construction happens only after bind's checks, both are
   * present on every instance.
   */
  @NonNull
  public final ImageView accountDefaultImage;

  @NonNull
  public final TextView accountSignIn;

  @NonNull
  public static CommonAccountViewholderSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut; the result is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountViewholderSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root, not the parent, reaches bind. A non-null parent is required
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.common_account_viewholder_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private CommonAccountViewholderSigninBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView accountDefaultImage, @NonNull TextView accountSignIn) {
    this.rootView = rootView;
    this.accountDefaultImage = accountDefaultImage;
    this.accountSignIn = accountSignIn;
  }

  @NonNull
  public static CommonAccountViewholderSigninBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // There are two lookups, the image first and then the text. The id left after a break names
    // whichever of the two failed first.
    missingId: {
      id = R.id.account_default_image;
      ImageView accountDefaultImage = ViewBindings.findChildViewById(rootView, id);
      if (accountDefaultImage == null) {
        break missingId;
      }

      id = R.id.account_sign_in;
      TextView accountSignIn = ViewBindings.findChildViewById(rootView, id);
      if (accountSignIn == null) {
        break missingId;
      }

      // The cast expects the root to be a RelativeLayout.
      return new CommonAccountViewholderSigninBinding((RelativeLayout) rootView, accountDefaultImage,
          accountSignIn);
    }
    // The resource name of the failing ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
