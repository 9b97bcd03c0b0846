/*
 * Binds item_ymenu_popup_more_shortcut_module, a FrameLayout root holding one required
 * RecyclerView. With only one child to find, bind uses an if/else instead of a labelled block. It
 * throws an exception naming the id when the lookup returns null, and otherwise wraps both views.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemYmenuPopupMoreShortcutModuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView ymenuPopupMoreShortcutModuleRecyclerView;

  /**
   * Called only from bind, after the RecyclerView lookup succeeded.
   */
  private ItemYmenuPopupMoreShortcutModuleBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView ymenuPopupMoreShortcutModuleRecyclerView) {
    this.rootView = rootView;
    this.ymenuPopupMoreShortcutModuleRecyclerView = ymenuPopupMoreShortcutModuleRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupMoreShortcutModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupMoreShortcutModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment is a separate step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_ymenu_popup_more_shortcut_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupMoreShortcutModuleBinding bind(@NonNull View rootView) {
    int id = R.id.ymenu_popup_more_shortcut_module_recyclerView;
    RecyclerView ymenuPopupMoreShortcutModuleRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (ymenuPopupMoreShortcutModuleRecyclerView == null) {
      // getResourceName turns the numeric id back into its package:type/entry name, ending in
      // id/ymenu_popup_more_shortcut_module_recyclerView.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } else {
      // The root cast assumes a FrameLayout; any other root type throws ClassCastException.
      return new ItemYmenuPopupMoreShortcutModuleBinding((FrameLayout) rootView,
          ymenuPopupMoreShortcutModuleRecyclerView);
    }
  }
}
