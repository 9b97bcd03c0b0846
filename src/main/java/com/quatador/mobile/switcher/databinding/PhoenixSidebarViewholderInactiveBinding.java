/*
 * Binds the sidebar's inactive-account row layout to typed fields so a list row can reach its
 * views without repeated lookups. inflate builds R.layout.phoenix_sidebar_viewholder_inactive and
 * passes the result to bind. bind finds six child views in order and either returns a fully filled
 * binding or throws on the first absent one. Compared with the active-row binding, it has no
 * arrow, check mark or info view, and its holder field is the root view itself rather than a
 * looked-up child.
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

public final class PhoenixSidebarViewholderInactiveBinding implements ViewBinding {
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

  /**
   * The same object as rootView, because bind assigns the cast root here, so changes made through
   * either field affect one view.
   */
  @NonNull
  public final RelativeLayout inactiveAccountHolder;

  @NonNull
  public final View viewholderBottomDivider;

  /**
   * Assigns without checks. bind passes the same view for rootView and inactiveAccountHolder, so
   * direct callers must do the same to get an equivalent binding.
   */
  public PhoenixSidebarViewholderInactiveBinding(@NonNull RelativeLayout rootView,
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

  @NonNull
  public static PhoenixSidebarViewholderInactiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixSidebarViewholderInactiveBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row's root rather than parent, so bind inspects the row
    // itself, while parent, when given, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.phoenix_sidebar_viewholder_inactive, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixSidebarViewholderInactiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A failed lookup breaks out with id naming the absent view. For example, a missing
    // account_email leaves id as R.id.account_email, and the later lookups never run.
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

      // No lookup is needed because the holder is the root. This cast runs before the divider
      // lookup and throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout inactiveAccountHolder = (RelativeLayout) rootView;

      id = R.id.viewholder_bottom_divider;
      View viewholderBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewholderBottomDivider == null) {
        break missingId;
      }

      return new PhoenixSidebarViewholderInactiveBinding((RelativeLayout) rootView, accountAlert,
          accountEmail, accountName, accountNames, accountProfileImage, inactiveAccountHolder,
          viewholderBottomDivider);
    }
    // Reached only by break. The resource name makes the exception message readable instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
