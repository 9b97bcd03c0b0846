/*
 * Binds the item layout R.layout.ymnc_item_attribute_option: a ConstraintLayout root holding a
 * single MaterialCheckBox found under ymnc_filter_attribute. bind throws a NullPointerException
 * naming that id when the checkbox is absent, and ClassCastException if the root is not a
 * ConstraintLayout.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemAttributeOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox ymncFilterAttribute;

  private YmncItemAttributeOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox ymncFilterAttribute) {
    this.rootView = rootView;
    this.ymncFilterAttribute = ymncFilterAttribute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemAttributeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemAttributeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only provides layout parameters, so a caller can pass its
    // container with attachToParent false and get a sized but unattached item.
    View root = inflater.inflate(R.layout.ymnc_item_attribute_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemAttributeOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ymnc_filter_attribute;
      MaterialCheckBox ymncFilterAttribute = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterAttribute == null) {
        break missingId;
      }

      return new YmncItemAttributeOptionBinding((ConstraintLayout) rootView, ymncFilterAttribute);
    }
    // Only one lookup precedes the break, so id here is always R.id.ymnc_filter_attribute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
