/*
 * Wraps the account-info group layout, whose RelativeLayout root also serves as the
 * accountInfoGroup field, together with a bottom divider and a header TextView. bind looks the
 * divider up first and the header second, and stops at the first one that is absent, so the
 * exception names only one missing id even when both are absent. Both inflate overloads end in
 * bind, so inflating and wrapping an existing view fail the same way.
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

public final class PhoenixAccountInfoGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns both from the view it is passed.
   */
  @NonNull
  public final RelativeLayout accountInfoGroup;

  @NonNull
  public final View groupBottomDivider;

  @NonNull
  public final TextView phoenixAccountInfoHeader;

  public PhoenixAccountInfoGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout accountInfoGroup, @NonNull View groupBottomDivider,
      @NonNull TextView phoenixAccountInfoHeader) {
    this.rootView = rootView;
    this.accountInfoGroup = accountInfoGroup;
    this.groupBottomDivider = groupBottomDivider;
    this.phoenixAccountInfoHeader = phoenixAccountInfoHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixAccountInfoGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixAccountInfoGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the group itself instead of the parent; addView does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phoenix_account_info_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixAccountInfoGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a RelativeLayout throws ClassCastException
      // ahead of any missing-id error.
      RelativeLayout accountInfoGroup = (RelativeLayout) rootView;

      // The divider is checked first, so if both children are absent the message names
      // group_bottom_divider and never the header.
      id = R.id.group_bottom_divider;
      View groupBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupBottomDivider == null) {
        break missingId;
      }

      id = R.id.phoenix_account_info_header;
      TextView phoenixAccountInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (phoenixAccountInfoHeader == null) {
        break missingId;
      }

      return new PhoenixAccountInfoGroupBinding((RelativeLayout) rootView, accountInfoGroup,
          groupBottomDivider, phoenixAccountInfoHeader);
    }
    // id still holds whichever lookup failed, so its resource name identifies that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
