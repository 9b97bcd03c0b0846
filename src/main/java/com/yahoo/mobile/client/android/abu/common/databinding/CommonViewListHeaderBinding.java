/*
 * Binds a ConstraintLayout header layout that holds two TextViews, found by id below the root.
 * inflate builds the view and hands it to bind. bind looks each child up in a fixed order and
 * throws a NullPointerException naming the first one that is absent, so a binding only exists when
 * both children were found.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonListHeaderMore;

  @NonNull
  public final TextView commonListHeaderTextview;

  @NonNull
  public static CommonViewListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_view_list_header, parent, false);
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

  private CommonViewListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonListHeaderMore, @NonNull TextView commonListHeaderTextview) {
    this.rootView = rootView;
    this.commonListHeaderMore = commonListHeaderMore;
    this.commonListHeaderTextview = commonListHeaderTextview;
  }

  @NonNull
  public static CommonViewListHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names it in the error.
    int id;
    missingId: {
      id = R.id.common_list_header_more;
      TextView commonListHeaderMore = ViewBindings.findChildViewById(rootView, id);
      if (commonListHeaderMore == null) {
        break missingId;
      }

      id = R.id.common_list_header_textview;
      TextView commonListHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (commonListHeaderTextview == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout, so any other root type throws
      // ClassCastException after both lookups succeed.
      return new CommonViewListHeaderBinding((ConstraintLayout) rootView, commonListHeaderMore,
          commonListHeaderTextview);
    }
    // getResourceName gives the full package:type/entry form. If the more view is found but the
    // text view is not, the message ends with id/common_list_header_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
