/*
 * Binds the item layout R.layout.ymnc_item_category_layer: a FrameLayout root holding three
 * TextViews and one ImageView. bind looks them up by id in the order name, checkbox, indent,
 * product count. Both inflate overloads end in bind, and the first id with no view stops binding
 * with a NullPointerException naming it. A root that is not a FrameLayout fails the cast with
 * ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemCategoryLayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ymncListitemClCategoryName;

  /**
   * Typed as ImageView rather than a compound button, so it carries no checked state of its own;
   * the binding only exposes the view.
   */
  @NonNull
  public final ImageView ymncListitemClCheckbox;

  @NonNull
  public final TextView ymncListitemClIndent;

  @NonNull
  public final TextView ymncListitemClProductCount;

  private YmncItemCategoryLayerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ymncListitemClCategoryName, @NonNull ImageView ymncListitemClCheckbox,
      @NonNull TextView ymncListitemClIndent, @NonNull TextView ymncListitemClProductCount) {
    this.rootView = rootView;
    this.ymncListitemClCategoryName = ymncListitemClCategoryName;
    this.ymncListitemClCheckbox = ymncListitemClCheckbox;
    this.ymncListitemClIndent = ymncListitemClIndent;
    this.ymncListitemClProductCount = ymncListitemClProductCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemCategoryLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemCategoryLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView afterwards, so bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.ymnc_item_category_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemCategoryLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ymnc_listitem_cl_category_name;
      // findChildViewById returns its result cast to the declared type, so a view of the wrong
      // class under this id fails with ClassCastException here rather than through the null check.
      TextView ymncListitemClCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (ymncListitemClCategoryName == null) {
        break missingId;
      }

      id = R.id.ymnc_listitem_cl_checkbox;
      ImageView ymncListitemClCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncListitemClCheckbox == null) {
        break missingId;
      }

      id = R.id.ymnc_listitem_cl_indent;
      TextView ymncListitemClIndent = ViewBindings.findChildViewById(rootView, id);
      if (ymncListitemClIndent == null) {
        break missingId;
      }

      id = R.id.ymnc_listitem_cl_product_count;
      TextView ymncListitemClProductCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncListitemClProductCount == null) {
        break missingId;
      }

      return new YmncItemCategoryLayerBinding((FrameLayout) rootView, ymncListitemClCategoryName,
          ymncListitemClCheckbox, ymncListitemClIndent, ymncListitemClProductCount);
    }
    // id still holds the last id tried, so a missing product count, for example, gives a message
    // naming ymnc_listitem_cl_product_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
