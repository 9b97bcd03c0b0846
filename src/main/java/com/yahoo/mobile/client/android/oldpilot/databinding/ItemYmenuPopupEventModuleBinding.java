/*
 * Binds item_ymenu_popup_event_module, exposing its ConstraintLayout root plus a RecyclerView and
 * a WrapContentViewPager found by id. bind looks up the RecyclerView first and the pager second. A
 * missing view ends the sequence and raises an exception that names its id. Both inflate overloads
 * send their inflated root through bind, so every instance has passed these checks.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.viewpager.WrapContentViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemYmenuPopupEventModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ymenuPopupEventModuleRecyclerView;

  @NonNull
  public final WrapContentViewPager ymenuPopupEventModuleViewPager;

  /**
   * Reachable only from bind, so both child fields are known to be non-null.
   */
  private ItemYmenuPopupEventModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ymenuPopupEventModuleRecyclerView,
      @NonNull WrapContentViewPager ymenuPopupEventModuleViewPager) {
    this.rootView = rootView;
    this.ymenuPopupEventModuleRecyclerView = ymenuPopupEventModuleRecyclerView;
    this.ymenuPopupEventModuleViewPager = ymenuPopupEventModuleViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupEventModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupEventModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ymenu_popup_event_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupEventModuleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ymenu_popup_event_module_recyclerView;
      // The id is matched exactly as written, including the camel-case recyclerView part, so it
      // must stay in step with the layout's id.
      RecyclerView ymenuPopupEventModuleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventModuleRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_event_module_view_pager;
      WrapContentViewPager ymenuPopupEventModuleViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupEventModuleViewPager == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout and throws ClassCastException for any other root
      // type.
      return new ItemYmenuPopupEventModuleBinding((ConstraintLayout) rootView,
          ymenuPopupEventModuleRecyclerView, ymenuPopupEventModuleViewPager);
    }
    // If only the pager is missing, id holds R.id.ymenu_popup_event_module_view_pager when control
    // leaves the block, so the message names the pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
