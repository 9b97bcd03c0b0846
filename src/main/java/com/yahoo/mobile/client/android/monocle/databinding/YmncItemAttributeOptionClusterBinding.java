/*
 * Binds the item layout R.layout.ymnc_item_attribute_option_cluster: a CardView root with two
 * TextViews, found under ymnc_filter_attribute and ymnc_filter_cluster_count. bind checks them in
 * that order, and the first missing one ends binding with a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemAttributeOptionClusterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same id name as the checkbox in YmncItemAttributeOptionBinding, but here the view is a
   * TextView; the two bindings read different layouts, so the types do not conflict.
   */
  @NonNull
  public final TextView ymncFilterAttribute;

  @NonNull
  public final TextView ymncFilterClusterCount;

  private YmncItemAttributeOptionClusterBinding(@NonNull CardView rootView,
      @NonNull TextView ymncFilterAttribute, @NonNull TextView ymncFilterClusterCount) {
    this.rootView = rootView;
    this.ymncFilterAttribute = ymncFilterAttribute;
    this.ymncFilterClusterCount = ymncFilterClusterCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemAttributeOptionClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemAttributeOptionClusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ymnc_item_attribute_option_cluster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemAttributeOptionClusterBinding bind(@NonNull View rootView) {
    // If ymnc_filter_attribute is found but ymnc_filter_cluster_count is not, id holds the second
    // id when the break fires, and the message names ymnc_filter_cluster_count.
    int id;
    missingId: {
      id = R.id.ymnc_filter_attribute;
      TextView ymncFilterAttribute = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterAttribute == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_cluster_count;
      TextView ymncFilterClusterCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterClusterCount == null) {
        break missingId;
      }

      return new YmncItemAttributeOptionClusterBinding((CardView) rootView, ymncFilterAttribute,
          ymncFilterClusterCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
