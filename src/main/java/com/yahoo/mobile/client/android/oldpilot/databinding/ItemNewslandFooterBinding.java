/*
 * Binds a layout whose root is a StreamFooter and exposes only that root through getRoot. inflate
 * builds the layout, and bind casts the root without any child lookups.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter;

public final class ItemNewslandFooterBinding implements ViewBinding {
  @NonNull
  private final StreamFooter rootView;

  private ItemNewslandFooterBinding(@NonNull StreamFooter rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StreamFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater, so the footer itself is returned
    // and passed to bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_newsland_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a StreamFooter.
    return new ItemNewslandFooterBinding((StreamFooter) rootView);
  }
}
