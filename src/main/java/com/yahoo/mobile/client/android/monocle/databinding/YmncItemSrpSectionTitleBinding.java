/*
 * Wraps the ymnc_item_srp_section_title layout, whose root is itself a TextView, so the binding's
 * root and its title field are the same view. Both inflate overloads build the view tree and pass
 * it to bind, which checks the root and wraps it.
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

public final class YmncItemSrpSectionTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ymncSrpSectionTitle;

  @NonNull
  public static YmncItemSrpSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching; attaching happens by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_section_title, parent, false);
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

  private YmncItemSrpSectionTitleBinding(@NonNull TextView rootView,
      @NonNull TextView ymncSrpSectionTitle) {
    this.rootView = rootView;
    this.ymncSrpSectionTitle = ymncSrpSectionTitle;
  }

  @NonNull
  public static YmncItemSrpSectionTitleBinding bind(@NonNull View rootView) {
    // Casting null would succeed in Java, so without this check a null root would yield a binding
    // holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root itself, not a child, so no id lookup is needed; a root of another type
    // fails here with ClassCastException.
    TextView ymncSrpSectionTitle = (TextView) rootView;

    return new YmncItemSrpSectionTitleBinding((TextView) rootView, ymncSrpSectionTitle);
  }
}
