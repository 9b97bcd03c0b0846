/*
 * Binds the sign-in options list item layout, whose root RelativeLayout also serves as the account
 * info group. inflate creates the view detached, optionally adds it to the parent, and passes it
 * to bind, which requires one TextView child and throws a NullPointerException naming its resource
 * when it is absent.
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

public final class ManageAccountsListItemSignInOptionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout accountInfoGroup;

  @NonNull
  public final TextView accountManageAccountsSignInOptions;

  public ManageAccountsListItemSignInOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout accountInfoGroup,
      @NonNull TextView accountManageAccountsSignInOptions) {
    this.rootView = rootView;
    this.accountInfoGroup = accountInfoGroup;
    this.accountManageAccountsSignInOptions = accountManageAccountsSignInOptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageAccountsListItemSignInOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageAccountsListItemSignInOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since the view is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.manage_accounts_list_item_sign_in_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageAccountsListItemSignInOptionsBinding bind(@NonNull View rootView) {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before the child is searched.
      RelativeLayout root = (RelativeLayout) rootView;
      int id = R.id.account_manage_accounts_sign_in_options;
      TextView accountManageAccountsSignInOptions = ViewBindings.findChildViewById(rootView, id);
      if (accountManageAccountsSignInOptions == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

    // The same root object fills both rootView and accountInfoGroup.
    return new ManageAccountsListItemSignInOptionsBinding(root, root, accountManageAccountsSignInOptions);
  }
}
