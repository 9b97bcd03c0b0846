/*
 * Holds direct references to the child views of the sidebar's active-account row so callers do not
 * repeat view lookups. A caller either uses inflate, which builds
 * R.layout.phoenix_sidebar_viewholder_active and hands the result to bind, or calls bind on a view
 * it already has. bind looks up nine child ids in a fixed order. It either returns a binding with
 * every field filled or throws before any binding exists, so a returned instance never holds a
 * null view. All fields are public and final and are set once by the constructor.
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

public final class PhoenixSidebarViewholderActiveBinding implements ViewBinding {
  /**
   * Top view of the row. bind casts the view it receives to RelativeLayout, so the layout's top
   * element must be a RelativeLayout or a subclass.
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
   * The text fields are typed SingleLineTextView, so the layout must declare these ids with that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SingleLineTextView accountEmail;

  @NonNull
  public final SingleLineTextView accountInfo;

  @NonNull
  public final SingleLineTextView accountName;

  /**
   * Container for the name text views, typed LinearLayout, so a view of another type under this id
   * fails at assignment in bind.
   */
  @NonNull
  public final LinearLayout accountNames;

  @NonNull
  public final AppCompatImageView accountProfileImage;

  @NonNull
  public final View viewholderBottomDivider;

  /**
   * Stores the views exactly as given, with no lookup or null check; only bind guarantees that
   * each argument is a found, non-null view.
   */
  public PhoenixSidebarViewholderActiveBinding(@NonNull RelativeLayout rootView,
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
    // Returns the same RelativeLayout that bind received, with the ViewBinding return type
    // narrowed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static PhoenixSidebarViewholderActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixSidebarViewholderActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent shape the root's LayoutParams, and the
    // inflater returns the row's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.phoenix_sidebar_viewholder_active, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a non-null parent is required whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixSidebarViewholderActiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the failing id.
    // For example, if account_arrow is absent, the account_alert lookup succeeds, id becomes
    // R.id.account_arrow, and the break skips the rest.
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

      // The RelativeLayout cast runs only after all nine lookups succeed, and throws
      // ClassCastException if the root is another type.
      return new PhoenixSidebarViewholderActiveBinding((RelativeLayout) rootView, accountAlert,
          accountArrow, accountCheckMark, accountEmail, accountInfo, accountName, accountNames,
          accountProfileImage, viewholderBottomDivider);
    }
    // Reached only through a break. The numeric id is turned into its package:type/entry resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
