/*
 * Wraps item_newsland_discount_module_item, whose root is itself a DiscountCell, so getRoot and
 * itemNewslandDiscountCell return one object and bind performs no ID lookup.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.DiscountCell;

public final class ItemNewslandDiscountModuleItemBinding implements ViewBinding {
  @NonNull
  private final DiscountCell rootView;

  @NonNull
  public final DiscountCell itemNewslandDiscountCell;

  @NonNull
  public static ItemNewslandDiscountModuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountModuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the view is added to it below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_newsland_discount_module_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public DiscountCell getRoot() {
    return rootView;
  }

  private ItemNewslandDiscountModuleItemBinding(@NonNull DiscountCell rootView,
      @NonNull DiscountCell itemNewslandDiscountCell) {
    this.rootView = rootView;
    this.itemNewslandDiscountCell = itemNewslandDiscountCell;
  }

  @NonNull
  public static ItemNewslandDiscountModuleItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave both fields null, so this check fails early and names
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a DiscountCell fails here with a ClassCastException.
    DiscountCell itemNewslandDiscountCell = (DiscountCell) rootView;

    return new ItemNewslandDiscountModuleItemBinding((DiscountCell) rootView, itemNewslandDiscountCell);
  }
}
