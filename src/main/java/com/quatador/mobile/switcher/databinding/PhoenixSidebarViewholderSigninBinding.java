/*
 * Gives typed access to the views of the sign-in row layout,
 * R.layout.phoenix_sidebar_viewholder_signin. inflate creates the view tree and delegates to bind.
 * bind looks up four child ids in order and returns a binding only when all four are present;
 * otherwise it throws with the name of the first missing id. The fields are final, so a binding
 * always reflects the view tree it was built from.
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

public final class PhoenixSidebarViewholderSigninBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView accountDefaultImage;

  @NonNull
  public final TextView accountSignIn;

  /**
   * Container typed as RelativeLayout. If the layout puts this id on another view type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout accountSignInSignUp;

  /**
   * Bottom divider, held as plain View, so any view type with that id is accepted.
   */
  @NonNull
  public final View yahooAccountDividerBottom;

  public PhoenixSidebarViewholderSigninBinding(@NonNull RelativeLayout rootView,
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
  public static PhoenixSidebarViewholderSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root has no LayoutParams until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixSidebarViewholderSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the row root for bind. Attaching is done separately
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phoenix_sidebar_viewholder_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixSidebarViewholderSigninBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A break from any lookup leaves id set to the absent view's id for the message below, so only
    // the first missing view is reported.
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
      RelativeLayout accountSignInSignUp = ViewBindings.findChildViewById(rootView, id);
      if (accountSignInSignUp == null) {
        break missingId;
      }

      id = R.id.yahoo_account_divider_bottom;
      View yahooAccountDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountDividerBottom == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new PhoenixSidebarViewholderSigninBinding((RelativeLayout) rootView, accountDefaultImage, accountSignIn, accountSignInSignUp, yahooAccountDividerBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
