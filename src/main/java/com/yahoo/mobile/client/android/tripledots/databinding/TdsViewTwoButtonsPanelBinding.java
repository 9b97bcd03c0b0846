/*
 * Gives typed access to a divider view and two MaterialButton instances inside a caller-supplied
 * parent. inflate places the layout's content into that parent and then binds the parent, so
 * getRoot returns the caller's own view; bind fails with a NullPointerException naming the first
 * id it cannot find.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewTwoButtonsPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View tdsActionDivider;

  @NonNull
  public final MaterialButton tdsBunClear;

  @NonNull
  public final MaterialButton tdsPrimaryButton;

  private TdsViewTwoButtonsPanelBinding(@NonNull View rootView, @NonNull View tdsActionDivider,
      @NonNull MaterialButton tdsBunClear, @NonNull MaterialButton tdsPrimaryButton) {
    this.rootView = rootView;
    this.tdsActionDivider = tdsActionDivider;
    this.tdsBunClear = tdsBunClear;
    this.tdsPrimaryButton = tdsPrimaryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewTwoButtonsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Return value ignored: with a non-null parent the inflater attaches the content to parent and
    // returns parent, which is what bind receives next.
    inflater.inflate(R.layout.tds_view_two_buttons_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewTwoButtonsPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go divider, clear button, primary button; e.g. a layout lacking only the primary
    // button passes two lookups before it throws.
    missingId: {
      id = R.id.tds_action_divider;
      View tdsActionDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsActionDivider == null) {
        break missingId;
      }

      id = R.id.tds_bun_clear;
      MaterialButton tdsBunClear = ViewBindings.findChildViewById(rootView, id);
      if (tdsBunClear == null) {
        break missingId;
      }

      id = R.id.tds_primary_button;
      MaterialButton tdsPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrimaryButton == null) {
        break missingId;
      }

      return new TdsViewTwoButtonsPanelBinding(rootView, tdsActionDivider, tdsBunClear, tdsPrimaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
