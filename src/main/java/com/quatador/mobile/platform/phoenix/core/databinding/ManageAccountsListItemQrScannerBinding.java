/*
 * Binds the QR-scanner list item layout: inflate creates the view tree and bind looks up its one
 * required TextView, returning a holder whose root is the inflated LinearLayout. If the child is
 * missing, bind throws a NullPointerException naming its resource.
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

public final class ManageAccountsListItemQrScannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView phoenixTvManageAccountsAdd;

  public ManageAccountsListItemQrScannerBinding(@NonNull LinearLayout rootView,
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
  public static ManageAccountsListItemQrScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageAccountsListItemQrScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, so attachToParent true needs a non-null
    // parent; the binding's root is the inflated view, not the parent.
    View root = inflater.inflate(R.layout.manage_accounts_list_item_qr_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageAccountsListItemQrScannerBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labelled block early keeps id set to the missing view's resource ID for the
    // error message below.
    missingId: {
      id = R.id.phoenix_tv_manage_accounts_add;
      TextView phoenixTvManageAccountsAdd = ViewBindings.findChildViewById(rootView, id);
      if (phoenixTvManageAccountsAdd == null) {
        break missingId;
      }

      return new ManageAccountsListItemQrScannerBinding((LinearLayout) rootView,
          phoenixTvManageAccountsAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
