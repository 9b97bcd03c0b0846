/*
 * Binds the vertical two-button dialog layout and exposes its title, its description, a Button, a
 * TextView that serves as the second action, and the root layout as typed fields. inflate inflates
 * the layout and defers to bind. bind finds each child by ID and fails with the resource name of
 * the first one missing. Unlike the two-button binding, the root cast happens between the lookups,
 * after the three account_ children have been found.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixCustomDialogTwoVerticalButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button accountCustomDialogButtonOne;

  /**
   * Typed as TextView, not Button, so callers get only TextView members for the second action.
   */
  @NonNull
  public final TextView accountCustomDialogButtonTwo;

  @NonNull
  public final TextView accountCustomDialogDescription;

  @NonNull
  public final LinearLayout phoenixCustomDialog;

  @NonNull
  public final TextView phoenixCustomDialogTitle;

  /**
   * Takes the views in the same order as the fields and stores them unchecked; validation happens
   * only in bind.
   */
  public PhoenixCustomDialogTwoVerticalButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountCustomDialogButtonOne,
      @NonNull TextView accountCustomDialogButtonTwo,
      @NonNull TextView accountCustomDialogDescription, @NonNull LinearLayout phoenixCustomDialog,
      @NonNull TextView phoenixCustomDialogTitle) {
    this.rootView = rootView;
    this.accountCustomDialogButtonOne = accountCustomDialogButtonOne;
    this.accountCustomDialogButtonTwo = accountCustomDialogButtonTwo;
    this.accountCustomDialogDescription = accountCustomDialogDescription;
    this.phoenixCustomDialog = phoenixCustomDialog;
    this.phoenixCustomDialogTitle = phoenixCustomDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixCustomDialogTwoVerticalButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixCustomDialogTwoVerticalButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent as true needs a non-null parent, because addView is called on it directly
    // after an inflate that did not attach.
    View root = inflater.inflate(R.layout.phoenix_custom_dialog_two_vertical_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixCustomDialogTwoVerticalButtonBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so that the error path after the labeled block can name
    // whichever view was missing.
    int id;
    missingId: {
      id = R.id.account_custom_dialog_button_one;
      Button accountCustomDialogButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomDialogButtonOne == null) {
        break missingId;
      }

      id = R.id.account_custom_dialog_button_two;
      TextView accountCustomDialogButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomDialogButtonTwo == null) {
        break missingId;
      }

      id = R.id.account_custom_dialog_description;
      TextView accountCustomDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomDialogDescription == null) {
        break missingId;
      }

      // The cast comes after the first three lookups succeed. A missing button or description is
      // therefore reported before a wrong root type could be. A root that is not a LinearLayout
      // but has those children throws ClassCastException here.
      final LinearLayout phoenixCustomDialog = (LinearLayout) rootView;

      id = R.id.phoenix_custom_dialog_title;
      TextView phoenixCustomDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoenixCustomDialogTitle == null) {
        break missingId;
      }

      return new PhoenixCustomDialogTwoVerticalButtonBinding((LinearLayout) rootView,
          accountCustomDialogButtonOne, accountCustomDialogButtonTwo,
          accountCustomDialogDescription, phoenixCustomDialog, phoenixCustomDialogTitle);
    }
    // Converts the ID of the failed lookup into its resource name and reports it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
