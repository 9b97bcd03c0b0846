/*
 * Inflates and binds the tds_item_lottery_cancel_reason layout, whose root is a single
 * MaterialRadioButton. bind keeps only that root, so the button, as returned by getRoot, is the
 * whole item.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemLotteryCancelReasonBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  private TdsItemLotteryCancelReasonBinding(@NonNull MaterialRadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemLotteryCancelReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemLotteryCancelReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; if attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.tds_item_lottery_cancel_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemLotteryCancelReasonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than MaterialRadioButton throws ClassCastException here.
    return new TdsItemLotteryCancelReasonBinding((MaterialRadioButton) rootView);
  }
}
