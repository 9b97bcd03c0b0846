/*
 * Wraps the ymnc_item_srp_seller_back_global layout: a ConstraintLayout root holding a
 * result-count TextView and a search MaterialButton. Both inflate overloads build the tree and
 * pass it to bind. bind looks up each child by id in a fixed order, then either returns a binding
 * holding all of them or throws on the first one absent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpSellerBackGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ymncSellerGlobalResultCount;

  @NonNull
  public final MaterialButton ymncSellerGlobalSearchButton;

  @NonNull
  public static YmncItemSrpSellerBackGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpSellerBackGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching; the manual attach
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_srp_seller_back_global, parent, false);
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

  private YmncItemSrpSellerBackGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ymncSellerGlobalResultCount,
      @NonNull MaterialButton ymncSellerGlobalSearchButton) {
    this.rootView = rootView;
    this.ymncSellerGlobalResultCount = ymncSellerGlobalResultCount;
    this.ymncSellerGlobalSearchButton = ymncSellerGlobalSearchButton;
  }

  @NonNull
  public static YmncItemSrpSellerBackGlobalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that was not found.
      // For example, if the count view exists but the button does not, id ends as
      // ymnc_seller_global_search_button.
      id = R.id.ymnc_seller_global_result_count;
      TextView ymncSellerGlobalResultCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncSellerGlobalResultCount == null) {
        break missingId;
      }

      id = R.id.ymnc_seller_global_search_button;
      MaterialButton ymncSellerGlobalSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncSellerGlobalSearchButton == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new YmncItemSrpSellerBackGlobalBinding((ConstraintLayout) rootView,
          ymncSellerGlobalResultCount, ymncSellerGlobalSearchButton);
    }
    // Converts the numeric id to its resource name, in the package:type/entry form, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
