/*
 * Binds the two radio buttons of the view_invoice_carrier_adding_options layout, whose root is a
 * RadioGroup. inflate builds the tree and passes the root to bind. bind locates both buttons by
 * id, or throws with the resource name of the first one absent. getRoot returns the group itself
 * rather than a wrapper, so the buttons' container is reachable through it.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.yahoo.mobile.client.android.abu.everyday.R;

public final class ViewInvoiceCarrierAddingOptionsBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final MaterialRadioButton bindCarrier;

  @NonNull
  public final MaterialRadioButton registerCarrier;

  private ViewInvoiceCarrierAddingOptionsBinding(@NonNull RadioGroup rootView,
      @NonNull MaterialRadioButton bindCarrier, @NonNull MaterialRadioButton registerCarrier) {
    this.rootView = rootView;
    this.bindCarrier = bindCarrier;
    this.registerCarrier = registerCarrier;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInvoiceCarrierAddingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInvoiceCarrierAddingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. Attaching waits for attachToParent and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_invoice_carrier_adding_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInvoiceCarrierAddingOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // bind_carrier is checked first, so it is the one named when both buttons are missing.
    missingId: {
      id = R.id.bind_carrier;
      MaterialRadioButton bindCarrier = ViewBindings.findChildViewById(rootView, id);
      if (bindCarrier == null) {
        break missingId;
      }

      id = R.id.register_carrier;
      MaterialRadioButton registerCarrier = ViewBindings.findChildViewById(rootView, id);
      if (registerCarrier == null) {
        break missingId;
      }

      // The root must be a RadioGroup, or this cast throws ClassCastException.
      return new ViewInvoiceCarrierAddingOptionsBinding((RadioGroup) rootView, bindCarrier,
          registerCarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
