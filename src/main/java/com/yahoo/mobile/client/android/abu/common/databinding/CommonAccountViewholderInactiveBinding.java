/*
 * Gives typed access to the email, name and profile image views of the inactive account row, whose
 * root is a LinearLayout. Both inflate overloads end in bind. bind resolves the three children in
 * order and, rather than returning a partial binding, raises an exception naming the first one
 * that is absent.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;
import com.yahoo.mobile.client.android.abu.common.account.ui.SingleLineTextView;

public final class CommonAccountViewholderInactiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Read directly by callers. bind has proven each of these non-null, so no null checks are needed
   * where they are used.
   */
  @NonNull
  public final SingleLineTextView accountEmail;

  @NonNull
  public final SingleLineTextView accountName;

  @NonNull
  public final ImageView accountProfileImage;

  @NonNull
  public static CommonAccountViewholderInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree is created without a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountViewholderInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. parent only supplies
    // layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.common_account_viewholder_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only reachable through bind, which passes views that were all found.
   */
  private CommonAccountViewholderInactiveBinding(@NonNull LinearLayout rootView,
      @NonNull SingleLineTextView accountEmail, @NonNull SingleLineTextView accountName,
      @NonNull ImageView accountProfileImage) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountName = accountName;
    this.accountProfileImage = accountProfileImage;
  }

  @NonNull
  public static CommonAccountViewholderInactiveBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Lookups run in the order email, name, image. Because id is updated before each lookup, the
    // code after the block can report exactly which view failed.
    missingId: {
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

      id = R.id.account_profile_image;
      ImageView accountProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileImage == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new CommonAccountViewholderInactiveBinding((LinearLayout) rootView, accountEmail,
          accountName, accountProfileImage);
    }
    // getResourceName turns the int ID into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
