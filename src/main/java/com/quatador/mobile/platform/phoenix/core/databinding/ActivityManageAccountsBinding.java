/*
 * Holds typed references to the activity_manage_accounts layout: a LinearLayout root with a
 * RecyclerView list, a Toolbar and a title TextView. inflate passes the inflated root to bind.
 * bind looks up the three children by id and throws NullPointerException naming the first one it
 * cannot find.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class ActivityManageAccountsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView phoenixManageAccountsList;

  @NonNull
  public final Toolbar phoenixToolbar;

  @NonNull
  public final TextView title;

  public ActivityManageAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView phoenixManageAccountsList, @NonNull Toolbar phoenixToolbar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.phoenixManageAccountsList = phoenixManageAccountsList;
    this.phoenixToolbar = phoenixToolbar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind gets the layout root rather than the parent. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_manage_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageAccountsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out leaves id on the view that was not found and skips the return, so control falls
    // through to the exception below.
    missingId: {
      id = R.id.phoenix_manage_accounts_list;
      RecyclerView phoenixManageAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (phoenixManageAccountsList == null) {
        break missingId;
      }

      id = R.id.phoenix_toolbar;
      Toolbar phoenixToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoenixToolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new ActivityManageAccountsBinding((LinearLayout) rootView, phoenixManageAccountsList,
          phoenixToolbar, title);
    }
    // Converts the missing id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
