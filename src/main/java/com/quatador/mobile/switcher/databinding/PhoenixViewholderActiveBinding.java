/*
 * Binds the active-account row layout R.layout.phoenix_viewholder_active to nine typed fields. It
 * matches the sidebar active-row binding field for field but inflates a different layout. inflate
 * creates the row and passes it to bind. bind resolves alert, arrow, check mark, email, info,
 * name, names container, profile image and divider in that order, and throws on the first id it
 * cannot find, so no binding is ever built with a missing view. All fields are public and final,
 * assigned once by the constructor.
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

public final class PhoenixViewholderActiveBinding implements ViewBinding {
  /**
   * Row root. bind casts the given view to RelativeLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView accountAlert;

  @NonNull
  public final AppCompatImageView accountArrow;

  @NonNull
  public final AppCompatImageView accountCheckMark;

  /**
   * The text views are SingleLineTextView, so the layout must declare these ids with that class or
   * a subclass, or bind fails on assignment with ClassCastException.
   */
  @NonNull
  public final SingleLineTextView accountEmail;

  @NonNull
  public final SingleLineTextView accountInfo;

  @NonNull
  public final SingleLineTextView accountName;

  @NonNull
  public final LinearLayout accountNames;

  @NonNull
  public final AppCompatImageView accountProfileImage;

  @NonNull
  public final View viewholderBottomDivider;

  /**
   * Assigns without checking. bind is the path that guarantees each argument is a found, non-null
   * view of the expected type.
   */
  public PhoenixViewholderActiveBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView accountAlert, @NonNull AppCompatImageView accountArrow,
      @NonNull AppCompatImageView accountCheckMark, @NonNull SingleLineTextView accountEmail,
      @NonNull SingleLineTextView accountInfo, @NonNull SingleLineTextView accountName,
      @NonNull LinearLayout accountNames, @NonNull AppCompatImageView accountProfileImage,
      @NonNull View viewholderBottomDivider) {
    this.rootView = rootView;
    this.accountAlert = accountAlert;
    this.accountArrow = accountArrow;
    this.accountCheckMark = accountCheckMark;
    this.accountEmail = accountEmail;
    this.accountInfo = accountInfo;
    this.accountName = accountName;
    this.accountNames = accountNames;
    this.accountProfileImage = accountProfileImage;
    this.viewholderBottomDivider = viewholderBottomDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixViewholderActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attachment, leaving the root without LayoutParams until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixViewholderActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this row's root, so bind inspects the row and
    // not parent. parent, when present, still provides LayoutParams.
    View root = inflater.inflate(R.layout.phoenix_viewholder_active, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixViewholderActiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Worked case: if account_info is missing, the lookups from alert through email succeed and id
    // becomes R.id.account_info. The break then skips the remaining lookups and the return, and
    // the message names account_info.
    missingId: {
      id = R.id.account_alert;
      AppCompatImageView accountAlert = ViewBindings.findChildViewById(rootView, id);
      if (accountAlert == null) {
        break missingId;
      }

      id = R.id.account_arrow;
      AppCompatImageView accountArrow = ViewBindings.findChildViewById(rootView, id);
      if (accountArrow == null) {
        break missingId;
      }

      id = R.id.account_check_mark;
      AppCompatImageView accountCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckMark == null) {
        break missingId;
      }

      id = R.id.account_email;
      SingleLineTextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_info;
      SingleLineTextView accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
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

      id = R.id.viewholder_bottom_divider;
      View viewholderBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewholderBottomDivider == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last, only after all nine lookups succeed, and throws
      // ClassCastException for any other root type.
      return new PhoenixViewholderActiveBinding((RelativeLayout) rootView, accountAlert,
          accountArrow, accountCheckMark, accountEmail, accountInfo, accountName, accountNames,
          accountProfileImage, viewholderBottomDivider);
    }
    // Reached only through a break from the block above, with id naming the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
