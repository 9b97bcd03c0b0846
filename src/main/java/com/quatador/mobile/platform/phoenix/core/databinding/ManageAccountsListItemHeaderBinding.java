/*
 * Wraps the manage-accounts header row, which has a RelativeLayout root and one TextView. bind
 * takes accountInfoGroup from the root itself rather than from a lookup, so both fields refer to
 * the same object and only the header text view can be missing. Both inflate overloads end in
 * bind, which throws with the missing id's resource name instead of returning a partial binding.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class ManageAccountsListItemHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same object as rootView, since bind fills both from the view it is passed.
   */
  @NonNull
  public final RelativeLayout accountInfoGroup;

  @NonNull
  public final TextView accountManageAccountsHeader;

  public ManageAccountsListItemHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout accountInfoGroup,
      @NonNull TextView accountManageAccountsHeader) {
    this.rootView = rootView;
    this.accountInfoGroup = accountInfoGroup;
    this.accountManageAccountsHeader = accountManageAccountsHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageAccountsListItemHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageAccountsListItemHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row itself rather than the parent; addView attaches it and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.manage_accounts_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageAccountsListItemHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before id is ever set.
      RelativeLayout accountInfoGroup = (RelativeLayout) rootView;

      id = R.id.account_manage_accounts_header;
      TextView accountManageAccountsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountManageAccountsHeader == null) {
        // The only break in this block, so the error message always names
        // account_manage_accounts_header.
        break missingId;
      }

      return new ManageAccountsListItemHeaderBinding((RelativeLayout) rootView, accountInfoGroup,
          accountManageAccountsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
