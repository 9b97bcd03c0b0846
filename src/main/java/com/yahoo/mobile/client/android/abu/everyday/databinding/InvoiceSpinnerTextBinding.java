/*
 * Wraps the invoice_spinner_text layout, whose whole content is one TextView root, so getRoot is
 * the only access point and there are no child lookups. Both inflate overloads end in bind, which
 * validates and casts that root.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class InvoiceSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private InvoiceSpinnerTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceSpinnerTextBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at runtime, so bind throws a NullPointerException
    // named rootView itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Succeeds only when the inflated root really is a TextView; otherwise the cast throws
    // ClassCastException.
    return new InvoiceSpinnerTextBinding((TextView) rootView);
  }
}
