/*
 * Inflates or wraps the add-account row and holds typed references to its LinearLayout root and
 * the single TextView inside it. Both inflate overloads end in bind, which looks the TextView up
 * by id and throws with the id's resource name if it is absent, so a binding made by bind never
 * holds a null view.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class ManageAccountsListItemAddAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView phoenixTvManageAccountsAdd;

  public ManageAccountsListItemAddAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView phoenixTvManageAccountsAdd) {
    this.rootView = rootView;
    this.phoenixTvManageAccountsAdd = phoenixTvManageAccountsAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageAccountsListItemAddAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageAccountsListItemAddAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row itself; when attachToParent is true, addView does
    // the attaching and parent must not be null.
    View root = inflater.inflate(R.layout.manage_accounts_list_item_add_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageAccountsListItemAddAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Only one lookup here can fail, so after a break id always names
    // phoenix_tv_manage_accounts_add.
    missingId: {
      id = R.id.phoenix_tv_manage_accounts_add;
      TextView phoenixTvManageAccountsAdd = ViewBindings.findChildViewById(rootView, id);
      if (phoenixTvManageAccountsAdd == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ManageAccountsListItemAddAccountBinding((LinearLayout) rootView,
          phoenixTvManageAccountsAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
