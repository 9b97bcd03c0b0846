/*
 * Wraps the account-info item layout, with a LinearLayout root, a SingleLineTextView title and a
 * bottom divider view. bind looks up the title first and then the divider, and throws with the
 * first missing id's resource name instead of returning a binding with a null field. Both inflate
 * overloads end in bind, so inflating fresh views and wrapping existing ones share the same
 * checks.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;
import com.quatador.mobile.platform.phoenix.core.SingleLineTextView;

public final class PhoenixAccountInfoItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SingleLineTextView accountInfoItemTitle;

  @NonNull
  public final View itemBottomDivider;

  public PhoenixAccountInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull SingleLineTextView accountInfoItemTitle, @NonNull View itemBottomDivider) {
    this.rootView = rootView;
    this.accountInfoItemTitle = accountInfoItemTitle;
    this.itemBottomDivider = itemBottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixAccountInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller adds the returned root and its layout_ attributes
    // apply once it is in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixAccountInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the item itself as the return value; addView attaches it and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phoenix_account_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixAccountInfoItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, if the title exists but the divider does not, the first check passes, the
    // second breaks with id set to R.id.item_bottom_divider, and the message names that resource.
    missingId: {
      id = R.id.account_info_item_title;
      SingleLineTextView accountInfoItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoItemTitle == null) {
        break missingId;
      }

      id = R.id.item_bottom_divider;
      View itemBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemBottomDivider == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new PhoenixAccountInfoItemBinding((LinearLayout) rootView, accountInfoItemTitle,
          itemBottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
