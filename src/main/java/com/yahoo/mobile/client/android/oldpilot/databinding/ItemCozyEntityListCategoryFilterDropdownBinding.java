/*
 * Wraps the category filter dropdown layout, whose whole content is one TextView, so callers get
 * it already typed. inflate creates the view and hands it to bind, which only checks for null and
 * casts it.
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

public final class ItemCozyEntityListCategoryFilterDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemCozyEntityListCategoryFilterDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCozyEntityListCategoryFilterDropdownBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCozyEntityListCategoryFilterDropdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root gets layout params that fit it, but attach stays false so the
    // inflater returns the new root rather than the parent. Adding happens below only on request,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_cozy_entity_list_category_filter_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCozyEntityListCategoryFilterDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    return new ItemCozyEntityListCategoryFilterDropdownBinding((TextView) rootView);
  }
}
