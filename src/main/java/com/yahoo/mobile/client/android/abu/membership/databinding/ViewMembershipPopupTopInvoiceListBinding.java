package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.membership.R;

/**
 * A view binding class for the view_membership_popup_top_invoice_list layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class ViewMembershipPopupTopInvoiceListBinding implements ViewBinding {
  /**
   * The layout exposes no child views with ids, so the root is the only reference this binding
   * holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The constructor is private; instances come only from inflate or bind.
   */
  private ViewMembershipPopupTopInvoiceListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>ViewMembershipPopupTopInvoiceListBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static ViewMembershipPopupTopInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): the result has no parent and no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>ViewMembershipPopupTopInvoiceListBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created ConstraintLayout will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static ViewMembershipPopupTopInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so inflate here always returns the new root rather than
    // the parent.
    View rootView = inflater.inflate(R.layout.view_membership_popup_top_invoice_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>ViewMembershipPopupTopInvoiceListBinding</code>.
   */
  @NonNull
  public static ViewMembershipPopupTopInvoiceListBinding bind(@NonNull View rootView) {
    // With no child lookups to fail on, this null check and the cast below are the only
    // validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout, or this cast throws.
    return new ViewMembershipPopupTopInvoiceListBinding((ConstraintLayout) rootView);
  }
}
