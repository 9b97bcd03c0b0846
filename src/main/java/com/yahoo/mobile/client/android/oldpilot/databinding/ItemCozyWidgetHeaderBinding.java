/*
 * Binds a widget header laid out in a ConstraintLayout that holds a module title TextView and an
 * entity-name TextView. inflate produces the tree, and bind looks up both children by id in that
 * order. Each child must exist, so a returned binding always holds both views and the root.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemCozyWidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cozylandEntityPageModuleTitle;

  @NonNull
  public final TextView cozylandEntityPageModuleTitleEntityName;

  private ItemCozyWidgetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cozylandEntityPageModuleTitle,
      @NonNull TextView cozylandEntityPageModuleTitleEntityName) {
    this.rootView = rootView;
    this.cozylandEntityPageModuleTitle = cozylandEntityPageModuleTitle;
    this.cozylandEntityPageModuleTitleEntityName = cozylandEntityPageModuleTitleEntityName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCozyWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCozyWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The inflater is told not to attach, so it
    // returns the header root, and addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.item_cozy_widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCozyWidgetHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cozyland_entity_page_module_title;
      TextView cozylandEntityPageModuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (cozylandEntityPageModuleTitle == null) {
        // On a miss, control leaves the labeled block, and id is turned into a resource name for
        // the exception text. For example, a layout without the title view fails naming the
        // cozyland_entity_page_module_title id.
        break missingId;
      }

      id = R.id.cozyland_entity_page_module_title_entity_name;
      TextView cozylandEntityPageModuleTitleEntityName = ViewBindings.findChildViewById(rootView, id);
      if (cozylandEntityPageModuleTitleEntityName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // lookups have succeeded.
      return new ItemCozyWidgetHeaderBinding((ConstraintLayout) rootView, cozylandEntityPageModuleTitle, cozylandEntityPageModuleTitleEntityName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
