/*
 * Wraps the ymnc_item_srp_source_button layout, whose root is a single TextView that also serves
 * as the source-button field. Both inflate overloads build the view and pass it to bind, which
 * checks and casts it.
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

public final class YmncItemSrpSourceButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ymncSrpItemSourceButton;

  @NonNull
  public static YmncItemSrpSourceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpSourceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_source_button, parent, false);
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

  private YmncItemSrpSourceButtonBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpItemSourceButton) {
    this.rootView = rootView;
    this.ymncSrpItemSourceButton = ymncSrpItemSourceButton;
  }

  @NonNull
  public static YmncItemSrpSourceButtonBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so this check keeps a null root from producing a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root view itself, so no child lookup happens; a root that is not a
    // TextView throws ClassCastException here.
    TextView ymncSrpItemSourceButton = (TextView) rootView;

    return new YmncItemSrpSourceButtonBinding((TextView) rootView, ymncSrpItemSourceButton);
  }
}
