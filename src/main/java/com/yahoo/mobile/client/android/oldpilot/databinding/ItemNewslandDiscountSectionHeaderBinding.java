/*
 * Wraps item_newsland_discount_section_header: a ConstraintLayout root holding one required
 * ABUListHeader. Both inflate overloads end in bind, which finds the header by ID and throws,
 * naming that ID, if the layout lacks it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandDiscountSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The inner header view found by ID, distinct from the ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ABUListHeader newslandDiscountHeader;

  @NonNull
  public static ItemNewslandDiscountSectionHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountSectionHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the view is added to it only in
    // the check below.
    View root = inflater.inflate(R.layout.item_newsland_discount_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemNewslandDiscountSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ABUListHeader newslandDiscountHeader) {
    this.rootView = rootView;
    this.newslandDiscountHeader = newslandDiscountHeader;
  }

  @NonNull
  public static ItemNewslandDiscountSectionHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the first required child view that is missing.
    int missingId;
    // A single lookup: a miss breaks to the throw after the block, while success returns from
    // inside it.
    missingId: {
      ABUListHeader newslandDiscountHeader = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_header);
      if (newslandDiscountHeader == null) {
        missingId = R.id.newsland_discount_header;
        break missingId;
      }
      return new ItemNewslandDiscountSectionHeaderBinding((ConstraintLayout) rootView,
          newslandDiscountHeader);
    }
    // Reached only after a break, with missingId set to the header ID.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
