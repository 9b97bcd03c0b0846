/*
 * Gives typed access to the five child views of the layout inflated below, plus a second reference
 * to the root. The inflate overloads build the tree and pass its root to bind. bind resolves each
 * child by id and hands them to the private constructor, and it can also be used on a root
 * inflated elsewhere. All references are final and set once, so the binding carries no other
 * state.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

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

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class ItemInvoiceYahooSpecialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView specialDescription;

  @NonNull
  public final ImageView specialIcon;

  @NonNull
  public final TextView specialLinkButton;

  @NonNull
  public final TextView specialShareButton;

  @NonNull
  public final TextView specialTitle;

  /**
   * Holds the same object as rootView, so changes made through either field affect a single view.
   */
  @NonNull
  public final ConstraintLayout yahooSpecialArea;

  private ItemInvoiceYahooSpecialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView specialDescription, @NonNull ImageView specialIcon,
      @NonNull TextView specialLinkButton, @NonNull TextView specialShareButton,
      @NonNull TextView specialTitle, @NonNull ConstraintLayout yahooSpecialArea) {
    this.rootView = rootView;
    this.specialDescription = specialDescription;
    this.specialIcon = specialIcon;
    this.specialLinkButton = specialLinkButton;
    this.specialShareButton = specialShareButton;
    this.specialTitle = specialTitle;
    this.yahooSpecialArea = yahooSpecialArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceYahooSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceYahooSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_invoice_yahoo_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceYahooSpecialBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A missing view breaks out with id set to the id just tried, so the thrown message names the
    // first absent view in lookup order. If special_icon and special_title are both missing, only
    // special_icon is reported.
    missingId: {
      id = R.id.special_description;
      TextView specialDescription = ViewBindings.findChildViewById(rootView, id);
      if (specialDescription == null) {
        break missingId;
      }

      id = R.id.special_icon;
      ImageView specialIcon = ViewBindings.findChildViewById(rootView, id);
      if (specialIcon == null) {
        break missingId;
      }

      id = R.id.special_link_button;
      TextView specialLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (specialLinkButton == null) {
        break missingId;
      }

      id = R.id.special_share_button;
      TextView specialShareButton = ViewBindings.findChildViewById(rootView, id);
      if (specialShareButton == null) {
        break missingId;
      }

      id = R.id.special_title;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      // This area is not looked up as a child, because it is the root itself. This cast and the
      // one in the constructor call therefore succeed or fail together, and both throw
      // ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout yahooSpecialArea = (ConstraintLayout) rootView;

      return new ItemInvoiceYahooSpecialBinding((ConstraintLayout) rootView, specialDescription,
          specialIcon, specialLinkButton, specialShareButton, specialTitle, yahooSpecialArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
