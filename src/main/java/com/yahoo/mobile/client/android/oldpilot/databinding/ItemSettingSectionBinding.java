/*
 * Binds a layout that is a single ABUListHeader and does no child lookups. bind casts the root
 * itself and exposes it both through getRoot and as the public itemSettingSectionTitle field,
 * which are the same object. Both inflate overloads inflate that layout and pass its root to bind.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemSettingSectionBinding implements ViewBinding {
  @NonNull
  private final ABUListHeader rootView;

  @NonNull
  public final ABUListHeader itemSettingSectionTitle;

  @NonNull
  public static ItemSettingSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_section, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSectionBinding bind(@NonNull View rootView) {
    // This null root is the only explicit check. A root of another type fails at the cast below
    // with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ABUListHeader itemSettingSectionTitle = (ABUListHeader) rootView;

    return new ItemSettingSectionBinding((ABUListHeader) rootView, itemSettingSectionTitle);
  }

  private ItemSettingSectionBinding(@NonNull ABUListHeader rootView,
      @NonNull ABUListHeader itemSettingSectionTitle) {
    this.rootView = rootView;
    this.itemSettingSectionTitle = itemSettingSectionTitle;
  }

  @Override
  @NonNull
  public ABUListHeader getRoot() {
    return rootView;
  }
}
