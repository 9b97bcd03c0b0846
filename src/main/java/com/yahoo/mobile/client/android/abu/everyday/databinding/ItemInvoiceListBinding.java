/*
 * Wraps the item_invoice_list layout so callers reach its eight child views through typed final
 * fields instead of id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves every child by id and passes them all to the private constructor, and it can
 * also be called directly on a root inflated elsewhere. The instance holds nothing but these
 * references, which are fixed at construction.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class ItemInvoiceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awardedTag;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView invoiceNumber;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView rewardTag;

  @NonNull
  public final TextView type;

  private ItemInvoiceListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView awardedTag,
      @NonNull TextView company, @NonNull TextView date, @NonNull View divider,
      @NonNull TextView invoiceNumber, @NonNull TextView price, @NonNull TextView rewardTag,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.awardedTag = awardedTag;
    this.company = company;
    this.date = date;
    this.divider = divider;
    this.invoiceNumber = invoiceNumber;
    this.price = price;
    this.rewardTag = rewardTag;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand lets parent still supply layout params while
    // attaching stays under attachToParent. When attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.item_invoice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id just tried.
    // For example, a layout lacking date leaves id at R.id.date, and the message below names that
    // resource. The return runs only when all eight views are found.
    missingId: {
      id = R.id.awarded_tag;
      TextView awardedTag = ViewBindings.findChildViewById(rootView, id);
      if (awardedTag == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.invoice_number;
      TextView invoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumber == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.reward_tag;
      TextView rewardTag = ViewBindings.findChildViewById(rootView, id);
      if (rewardTag == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ItemInvoiceListBinding((ConstraintLayout) rootView, awardedTag, company, date,
          divider, invoiceNumber, price, rewardTag, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
