/*
 * Wraps the my-setting header layout, whose root is itself the only bound view, an
 * AccountInsetView. inflate inflates R.layout.item_my_setting_header and passes the root to bind,
 * which does no child lookup, only a null check and a cast.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.common.account.ui.AccountInsetView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemMySettingHeaderBinding implements ViewBinding {
  @NonNull
  private final AccountInsetView rootView;

  /**
   * The same object as rootView, so this field and getRoot return one view.
   */
  @NonNull
  public final AccountInsetView yahooAccountIdentityView;

  private ItemMySettingHeaderBinding(@NonNull AccountInsetView rootView,
      @NonNull AccountInsetView yahooAccountIdentityView) {
    this.rootView = rootView;
    this.yahooAccountIdentityView = yahooAccountIdentityView;
  }

  @Override
  @NonNull
  public AccountInsetView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMySettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMySettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_setting_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMySettingHeaderBinding bind(@NonNull View rootView) {
    // The only failure paths in bind are this null check and the cast below, which throws
    // ClassCastException if the view is not an AccountInsetView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AccountInsetView yahooAccountIdentityView = (AccountInsetView) rootView;

    return new ItemMySettingHeaderBinding((AccountInsetView) rootView, yahooAccountIdentityView);
  }
}
