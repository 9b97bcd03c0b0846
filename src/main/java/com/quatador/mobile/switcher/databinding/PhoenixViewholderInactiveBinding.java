/*
 * Holds typed references to the views of an inflated inactive-account row, so callers reach them
 * without repeated lookups. inflate builds the view hierarchy and hands its root to bind. bind
 * finds each required child by id, then either builds the holder or throws naming the first id it
 * could not find. The fields are final, so the set of views is fixed once constructed.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.SingleLineTextView;
import com.quatador.mobile.switcher.R;

public final class PhoenixViewholderInactiveBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView accountAlert;

  @NonNull
  public final SingleLineTextView accountEmail;

  @NonNull
  public final SingleLineTextView accountName;

  @NonNull
  public final LinearLayout accountNames;

  @NonNull
  public final AppCompatImageView accountProfileImage;

  @NonNull
  public final RelativeLayout inactiveAccountHolder;

  @NonNull
  public final View viewholderBottomDivider;

  /**
   * Stores the given views as they are; bind passes the same root object as both rootView and
   * inactiveAccountHolder.
   */
  public PhoenixViewholderInactiveBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView accountAlert, @NonNull SingleLineTextView accountEmail,
      @NonNull SingleLineTextView accountName, @NonNull LinearLayout accountNames,
      @NonNull AppCompatImageView accountProfileImage,
      @NonNull RelativeLayout inactiveAccountHolder, @NonNull View viewholderBottomDivider) {
    this.rootView = rootView;
    this.accountAlert = accountAlert;
    this.accountEmail = accountEmail;
    this.accountName = accountName;
    this.accountNames = accountNames;
    this.accountProfileImage = accountProfileImage;
    this.inactiveAccountHolder = inactiveAccountHolder;
    this.viewholderBottomDivider = viewholderBottomDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row is neither attached nor given layout params derived from a
   * parent.
   */
  @NonNull
  public static PhoenixViewholderInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixViewholderInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout params
    // from the parent, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.phoenix_viewholder_inactive, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixViewholderInactiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching. When a lookup returns null and breaks out, id
    // still holds that id for the error message after the block.
    missingId: {
      id = R.id.account_alert;
      AppCompatImageView accountAlert = ViewBindings.findChildViewById(rootView, id);
      if (accountAlert == null) {
        break missingId;
      }

      id = R.id.account_email;
      SingleLineTextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_name;
      SingleLineTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_names;
      LinearLayout accountNames = ViewBindings.findChildViewById(rootView, id);
      if (accountNames == null) {
        break missingId;
      }

      id = R.id.account_profile_image;
      AppCompatImageView accountProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileImage == null) {
        break missingId;
      }

      // The root itself serves as the holder, so no lookup is done here; the cast throws
      // ClassCastException if the layout's top view is not a RelativeLayout.
      RelativeLayout inactiveAccountHolder = (RelativeLayout) rootView;

      id = R.id.viewholder_bottom_divider;
      View viewholderBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewholderBottomDivider == null) {
        break missingId;
      }

      return new PhoenixViewholderInactiveBinding((RelativeLayout) rootView, accountAlert,
          accountEmail, accountName, accountNames, accountProfileImage, inactiveAccountHolder,
          viewholderBottomDivider);
    }
    // Reached only through a break. It turns the integer id into its resource name so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
