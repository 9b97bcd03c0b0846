/*
 * Binds the category layout to a parent supplied by the caller, and that parent becomes the
 * binding's root. The binding exposes the RecyclerView found inside the parent. Unlike the other
 * bindings, inflate here always attaches, so the layout's views are added straight into the
 * parent, and bind then searches that parent for the list. A missing list ends in a
 * NullPointerException naming the resource id.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperViewCategoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView monocleHelperViewCategory;

  private MonocleHelperViewCategoryBinding(@NonNull View rootView,
      @NonNull RecyclerView monocleHelperViewCategory) {
    this.rootView = rootView;
    this.monocleHelperViewCategory = monocleHelperViewCategory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches because parent is non-null. The parent, not a newly
    // inflated root, is what gets bound.
    inflater.inflate(R.layout.monocle_helper_view_category, parent);
    return bind(parent);
  }

  @NonNull
  public static MonocleHelperViewCategoryBinding bind(@NonNull View rootView) {
    // A missing child records its id and leaves the block for the error below.
    int id;
    missingId: {
      RecyclerView monocleHelperViewCategory = ViewBindings.findChildViewById(rootView, R.id.monocle_helper_view_category);
      if (monocleHelperViewCategory == null) {
        id = R.id.monocle_helper_view_category;
        break missingId;
      }
      return new MonocleHelperViewCategoryBinding(rootView, monocleHelperViewCategory);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with
    // id/monocle_helper_view_category.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
