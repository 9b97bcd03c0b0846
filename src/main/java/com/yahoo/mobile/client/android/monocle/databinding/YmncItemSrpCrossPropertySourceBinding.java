/*
 * Wraps a search-results cross-property source label whose root is a single TextView, exposed both
 * through getRoot and as the public ymncSrpItemCrossPropertySource field. inflate inflates the
 * layout detached, optionally appends it to the parent, and passes it to bind. bind rejects null,
 * then uses the one cast root for both references.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpCrossPropertySourceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; bind passes the same cast root for both.
   */
  @NonNull
  public final TextView ymncSrpItemCrossPropertySource;

  private YmncItemSrpCrossPropertySourceBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpItemCrossPropertySource) {
    this.rootView = rootView;
    this.ymncSrpItemCrossPropertySource = ymncSrpItemCrossPropertySource;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpCrossPropertySourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpCrossPropertySourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the TextView root itself, which bind requires for its cast.
    View root = inflater.inflate(R.layout.ymnc_item_srp_cross_property_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpCrossPropertySourceBinding bind(@NonNull View rootView) {
    // A null root throws here, by name, before any cast; casting null would succeed and leave both
    // fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView, so the binding is never
    // built around another view type.
    TextView ymncSrpItemCrossPropertySource = (TextView) rootView;

    return new YmncItemSrpCrossPropertySourceBinding((TextView) rootView,
        ymncSrpItemCrossPropertySource);
  }
}
