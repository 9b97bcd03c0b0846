/*
 * Wraps item_newsland_discount_category_module_item, whose whole layout is a single TextView, so
 * rootView and categoryTitle hold the same object and bind needs no child lookup.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandDiscountCategoryModuleItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public static ItemNewslandDiscountCategoryModuleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountCategoryModuleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view joins it only through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_newsland_discount_category_module_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private ItemNewslandDiscountCategoryModuleItemBinding(@NonNull TextView rootView,
      @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
  }

  @NonNull
  public static ItemNewslandDiscountCategoryModuleItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would build a binding with
    // both fields null; the check fails at once instead, naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView categoryTitle = (TextView) rootView;

    return new ItemNewslandDiscountCategoryModuleItemBinding((TextView) rootView, categoryTitle);
  }
}
