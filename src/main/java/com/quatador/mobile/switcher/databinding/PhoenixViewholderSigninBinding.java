/*
 * Holds typed references to the four required child views of an inflated sign-in row. inflate
 * builds the hierarchy and delegates to bind. bind checks each id in turn and throws on the first
 * one missing.
 */
package com.quatador.mobile.switcher.databinding;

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

import com.quatador.mobile.switcher.R;

public final class PhoenixViewholderSigninBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView accountDefaultImage;

  @NonNull
  public final TextView accountSignIn;

  @NonNull
  public final RelativeLayout accountSignInSignUp;

  @NonNull
  public final View yahooAccountDividerBottom;

  /**
   * All arguments are kept as given; bind passes the root cast to RelativeLayout alongside the
   * four children it looked up.
   */
  public PhoenixViewholderSigninBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView accountDefaultImage, @NonNull TextView accountSignIn,
      @NonNull RelativeLayout accountSignInSignUp, @NonNull View yahooAccountDividerBottom) {
    this.rootView = rootView;
    this.accountDefaultImage = accountDefaultImage;
    this.accountSignIn = accountSignIn;
    this.accountSignInSignUp = accountSignInSignUp;
    this.yahooAccountDividerBottom = yahooAccountDividerBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixViewholderSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form inflates the row detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixViewholderSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the row root rather than the
    // parent, and bind runs on that row. Attachment, when requested, happens through addView.
    View root = inflater.inflate(R.layout.phoenix_viewholder_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixViewholderSigninBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which id is reported when several are absent, because the first
    // null result ends the search.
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

      id = R.id.account_sign_in_sign_up;
      // Unlike in the inactive-row binding, this holder is a child found by id rather than the
      // root, so it is a different object from rootView.
      RelativeLayout accountSignInSignUp = ViewBindings.findChildViewById(rootView, id);
      if (accountSignInSignUp == null) {
        break missingId;
      }

      id = R.id.yahoo_account_divider_bottom;
      View yahooAccountDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountDividerBottom == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new PhoenixViewholderSigninBinding((RelativeLayout) rootView, accountDefaultImage,
          accountSignIn, accountSignInSignUp, yahooAccountDividerBottom);
    }
    // A missing view is reported as a NullPointerException, so callers that want to handle a
    // missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
