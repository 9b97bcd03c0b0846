/*
 * Holds typed references to the six child views of the active account row layout, under a
 * RelativeLayout root. Both inflate overloads turn the layout resource into a view tree and hand
 * its root to bind. bind looks up each child by ID in a fixed order and builds the object only
 * once every lookup has succeeded, so a caller never gets an instance with a view missing. The
 * root is kept private and is returned by getRoot as its concrete RelativeLayout type.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;
import com.yahoo.mobile.client.android.abu.common.account.ui.SingleLineTextView;

public final class CommonAccountViewholderActiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public and final, so callers read the views directly; bind has already checked each one for
   * null before construction.
   */
  @NonNull
  public final AppCompatImageView accountArrow;

  @NonNull
  public final AppCompatImageView accountCheckMark;

  @NonNull
  public final SingleLineTextView accountEmail;

  @NonNull
  public final TextView accountInfo;

  @NonNull
  public final SingleLineTextView accountName;

  @NonNull
  public final ImageView accountProfileImage;

  @NonNull
  public static CommonAccountViewholderActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached and no parent layout params are applied to its
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountViewholderActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.common_account_viewholder_active, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced on the
    // next line.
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

  /**
   * Private, so instances come only from bind after all six lookups have passed.
   */
  private CommonAccountViewholderActiveBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView accountArrow, @NonNull AppCompatImageView accountCheckMark,
      @NonNull SingleLineTextView accountEmail, @NonNull TextView accountInfo,
      @NonNull SingleLineTextView accountName, @NonNull ImageView accountProfileImage) {
    this.rootView = rootView;
    this.accountArrow = accountArrow;
    this.accountCheckMark = accountCheckMark;
    this.accountEmail = accountEmail;
    this.accountInfo = accountInfo;
    this.accountName = accountName;
    this.accountProfileImage = accountProfileImage;
  }

  @NonNull
  public static CommonAccountViewholderActiveBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that failed. If
    // several views are absent, only the first in this order is reported: a layout lacking both
    // account_check_mark and account_name reports account_check_mark.
    missingId: {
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
      TextView accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
        break missingId;
      }

      id = R.id.account_name;
      SingleLineTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_profile_image;
      ImageView accountProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileImage == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast requires the inflated root
      // to be a RelativeLayout.
      return new CommonAccountViewholderActiveBinding((RelativeLayout) rootView, accountArrow,
          accountCheckMark, accountEmail, accountInfo, accountName, accountProfileImage);
    }
    // Converts the numeric ID back into its resource name for the message, so the error names the
    // view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a layout that drifts from this binding fails
    // at bind time, not at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
