/*
 * Binds the currency display layout, a ConstraintLayout root with an image and two text views,
 * into one holder of typed references. Both inflate overloads lead into bind, which resolves the
 * three children by id in the order flag, name, rate. bind builds the holder only when all three
 * exist; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewCurrencyDisplayFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView currencyDisplayFieldFlag;

  @NonNull
  public final TextView currencyDisplayFieldName;

  @NonNull
  public final TextView currencyDisplayFieldRate;

  private ViewCurrencyDisplayFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView currencyDisplayFieldFlag, @NonNull TextView currencyDisplayFieldName,
      @NonNull TextView currencyDisplayFieldRate) {
    this.rootView = rootView;
    this.currencyDisplayFieldFlag = currencyDisplayFieldFlag;
    this.currencyDisplayFieldName = currencyDisplayFieldName;
    this.currencyDisplayFieldRate = currencyDisplayFieldRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCurrencyDisplayFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attaching, so the root gets
    // no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCurrencyDisplayFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_currency_display_field, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCurrencyDisplayFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a layout with flag and name but no rate passes the first two checks and sets id to
    // currency_display_field_rate. It then breaks out, and the exception names that id.
    missingId: {
      id = R.id.currency_display_field_flag;
      ImageView currencyDisplayFieldFlag = ViewBindings.findChildViewById(rootView, id);
      if (currencyDisplayFieldFlag == null) {
        break missingId;
      }

      id = R.id.currency_display_field_name;
      TextView currencyDisplayFieldName = ViewBindings.findChildViewById(rootView, id);
      if (currencyDisplayFieldName == null) {
        break missingId;
      }

      id = R.id.currency_display_field_rate;
      TextView currencyDisplayFieldRate = ViewBindings.findChildViewById(rootView, id);
      if (currencyDisplayFieldRate == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a wrong root type shows up as
      // ClassCastException only when every child was found.
      return new ViewCurrencyDisplayFieldBinding((ConstraintLayout) rootView,
          currencyDisplayFieldFlag, currencyDisplayFieldName, currencyDisplayFieldRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
