/*
 * Binds the currency input layout, a ConstraintLayout root with a Space, an AutoResizedEditText,
 * an image and a text view, held as public final fields. inflate builds the layout, optionally
 * attaches it, and passes it to bind. bind checks the four ids in declaration order and throws on
 * the first absent one. The private constructor is reached only when all four were found, so
 * callers can use every field without null checks.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.AutoResizedEditText;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewCurrencyInputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like the other fields: a layout without this Space fails bind, even though a Space
   * draws nothing.
   */
  @NonNull
  public final Space currencyInputFieldCenterSpace;

  @NonNull
  public final AutoResizedEditText currencyInputFieldEdittext;

  @NonNull
  public final ImageView currencyInputFieldFlag;

  @NonNull
  public final TextView currencyInputFieldName;

  private ViewCurrencyInputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space currencyInputFieldCenterSpace,
      @NonNull AutoResizedEditText currencyInputFieldEdittext,
      @NonNull ImageView currencyInputFieldFlag, @NonNull TextView currencyInputFieldName) {
    this.rootView = rootView;
    this.currencyInputFieldCenterSpace = currencyInputFieldCenterSpace;
    this.currencyInputFieldEdittext = currencyInputFieldEdittext;
    this.currencyInputFieldFlag = currencyInputFieldFlag;
    this.currencyInputFieldName = currencyInputFieldName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCurrencyInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCurrencyInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The view is added below when
    // attachToParent is set, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_currency_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCurrencyInputFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run center space, edit text, flag, then name. If both the edit text and the name are
    // absent, the exception names only the edit text id, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.currency_input_field_center_space;
      Space currencyInputFieldCenterSpace = ViewBindings.findChildViewById(rootView, id);
      if (currencyInputFieldCenterSpace == null) {
        break missingId;
      }

      id = R.id.currency_input_field_edittext;
      // findChildViewById is generic, so its result is assigned to the field type with no visible
      // cast. A view with this id but of another type would fail with ClassCastException at this
      // assignment.
      AutoResizedEditText currencyInputFieldEdittext = ViewBindings.findChildViewById(rootView, id);
      if (currencyInputFieldEdittext == null) {
        break missingId;
      }

      id = R.id.currency_input_field_flag;
      ImageView currencyInputFieldFlag = ViewBindings.findChildViewById(rootView, id);
      if (currencyInputFieldFlag == null) {
        break missingId;
      }

      id = R.id.currency_input_field_name;
      TextView currencyInputFieldName = ViewBindings.findChildViewById(rootView, id);
      if (currencyInputFieldName == null) {
        break missingId;
      }

      return new ViewCurrencyInputFieldBinding((ConstraintLayout) rootView,
          currencyInputFieldCenterSpace, currencyInputFieldEdittext, currencyInputFieldFlag,
          currencyInputFieldName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
