/*
 * Binds item_ymenu_popup_header, whose root view is itself an ABUListHeader with no required
 * children, so bind does no id lookups and both fields refer to the same object.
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

public final class ItemYmenuPopupHeaderBinding implements ViewBinding {
  @NonNull
  private final ABUListHeader rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ABUListHeader ymenuPopupHeader;

  private ItemYmenuPopupHeaderBinding(@NonNull ABUListHeader rootView,
      @NonNull ABUListHeader ymenuPopupHeader) {
    this.rootView = rootView;
    this.ymenuPopupHeader = ymenuPopupHeader;
  }

  @Override
  @NonNull
  public ABUListHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachment happens only after inflation and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_ymenu_popup_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupHeaderBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null argument into an exception
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ABUListHeader ymenuPopupHeader = (ABUListHeader) rootView;

    return new ItemYmenuPopupHeaderBinding((ABUListHeader) rootView, ymenuPopupHeader);
  }
}
