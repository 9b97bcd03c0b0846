/*
 * Wraps the tds_listitem_panel_shortcut layout, whose root is itself a Material Chip, so bind
 * needs no child lookups: it casts the root and stores it under both rootView and
 * tdsVgPanelShortcut.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemPanelShortcutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  /**
   * The same object as rootView; there is no separate child view to find.
   */
  @NonNull
  public final Chip tdsVgPanelShortcut;

  private TdsListitemPanelShortcutBinding(@NonNull Chip rootView, @NonNull Chip tdsVgPanelShortcut) {
    this.rootView = rootView;
    this.tdsVgPanelShortcut = tdsVgPanelShortcut;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemPanelShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemPanelShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_listitem_panel_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemPanelShortcutBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, because that annotation is not enforced at run time; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip fails here with ClassCastException.
    Chip tdsVgPanelShortcut = (Chip) rootView;

    return new TdsListitemPanelShortcutBinding((Chip) rootView, tdsVgPanelShortcut);
  }
}
