/*
 * Binds a layout whose root is itself a TrafficLifeToolCard, so the binding exposes nothing but
 * that root and performs no child lookups. Both inflate overloads end in bind, which only checks
 * for null and casts.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.traffic.ui.lifetool.TrafficLifeToolCard;

public final class ItemLifeToolsTrafficBinding implements ViewBinding {
  @NonNull
  private final TrafficLifeToolCard rootView;

  /**
   * Private, so instances come only from bind, after the root has been checked and cast.
   */
  private ItemLifeToolsTrafficBinding(@NonNull TrafficLifeToolCard rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TrafficLifeToolCard getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_life_tools_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsTrafficBinding bind(@NonNull View rootView) {
    // With no child IDs to verify, this null check is the only validation of the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a TrafficLifeToolCard, for example
    // when bind is given a view from another layout.
    return new ItemLifeToolsTrafficBinding((TrafficLifeToolCard) rootView);
  }
}
