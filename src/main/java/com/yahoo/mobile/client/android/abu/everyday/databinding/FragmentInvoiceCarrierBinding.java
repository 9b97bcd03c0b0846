/*
 * Wraps the fragment_invoice_carrier layout so callers get each of its views as a typed, non-null
 * field instead of repeated id lookups. Callers can inflate the layout through either inflate
 * overload, which passes the new view tree to bind. They can also call bind directly on a tree
 * they already have. bind looks up every view by id in a fixed order and throws as soon as one is
 * absent, so the private constructor only ever receives a complete set of twenty-four views. The
 * fields are final and set once, and they point at the same view objects that live in the tree.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView;
import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentInvoiceCarrierBinding implements ViewBinding {
  /**
   * Top-level view of the bound tree. Its type is NestedScrollView because bind casts the root to
   * that class; callers reach it through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final DrawableTextView addCarrierButton;

  @NonNull
  public final FrameLayout carrierArea;

  @NonNull
  public final TextView carrierNumber;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final View dividerInfo;

  @NonNull
  public final View dividerSpecial;

  @NonNull
  public final TextView infoDescription1;

  @NonNull
  public final TextView infoDescription2;

  @NonNull
  public final TextView infoDescription3;

  @NonNull
  public final TextView infoDescriptionSec1;

  @NonNull
  public final TextView infoDescriptionSec2;

  @NonNull
  public final TextView infoDescriptionSec3;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoNote;

  @NonNull
  public final TextView infoTitle;

  /**
   * ConstraintLayout places this barrier from the edges of the views it references in the layout,
   * not from a size of its own.
   */
  @NonNull
  public final Barrier infoTitleAreaBarrier;

  @NonNull
  public final ImageView invoiceCarrierBarcode;

  /**
   * A ConstraintLayout Group: setting its visibility applies that visibility to every view it
   * references, so those views are shown or hidden together through this one field.
   */
  @NonNull
  public final Group invoiceSpecialArea;

  @NonNull
  public final TextView recreateBarcodeButton;

  @NonNull
  public final TextView specialDescription;

  @NonNull
  public final TextView specialLink;

  @NonNull
  public final ImageView specialLogo;

  @NonNull
  public final TextView specialTitle;

  /**
   * Same kind of barrier as infoTitleAreaBarrier, placed from the views it references.
   */
  @NonNull
  public final Barrier specialTitleAreaBarrier;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameters follow the field order.
   */
  private FragmentInvoiceCarrierBinding(@NonNull NestedScrollView rootView,
      @NonNull DrawableTextView addCarrierButton, @NonNull FrameLayout carrierArea,
      @NonNull TextView carrierNumber, @NonNull TextView copyButton, @NonNull View dividerInfo,
      @NonNull View dividerSpecial, @NonNull TextView infoDescription1,
      @NonNull TextView infoDescription2, @NonNull TextView infoDescription3,
      @NonNull TextView infoDescriptionSec1, @NonNull TextView infoDescriptionSec2,
      @NonNull TextView infoDescriptionSec3, @NonNull ImageView infoIcon,
      @NonNull TextView infoNote, @NonNull TextView infoTitle, @NonNull Barrier infoTitleAreaBarrier,
      @NonNull ImageView invoiceCarrierBarcode, @NonNull Group invoiceSpecialArea,
      @NonNull TextView recreateBarcodeButton, @NonNull TextView specialDescription,
      @NonNull TextView specialLink, @NonNull ImageView specialLogo,
      @NonNull TextView specialTitle, @NonNull Barrier specialTitleAreaBarrier) {
    this.rootView = rootView;
    this.addCarrierButton = addCarrierButton;
    this.carrierArea = carrierArea;
    this.carrierNumber = carrierNumber;
    this.copyButton = copyButton;
    this.dividerInfo = dividerInfo;
    this.dividerSpecial = dividerSpecial;
    this.infoDescription1 = infoDescription1;
    this.infoDescription2 = infoDescription2;
    this.infoDescription3 = infoDescription3;
    this.infoDescriptionSec1 = infoDescriptionSec1;
    this.infoDescriptionSec2 = infoDescriptionSec2;
    this.infoDescriptionSec3 = infoDescriptionSec3;
    this.infoIcon = infoIcon;
    this.infoNote = infoNote;
    this.infoTitle = infoTitle;
    this.infoTitleAreaBarrier = infoTitleAreaBarrier;
    this.invoiceCarrierBarcode = invoiceCarrierBarcode;
    this.invoiceSpecialArea = invoiceSpecialArea;
    this.recreateBarcodeButton = recreateBarcodeButton;
    this.specialDescription = specialDescription;
    this.specialLink = specialLink;
    this.specialLogo = specialLogo;
    this.specialTitle = specialTitle;
    this.specialTitleAreaBarrier = specialTitleAreaBarrier;
  }

  /**
   * Returns the exact root object bind received, so callers attach or return this view as the
   * layout's top view.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no layout params from a container and stays detached,
   * so the caller must add it somewhere itself.
   */
  @NonNull
  public static FragmentInvoiceCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it. A null parent
   * is allowed only with false.
   */
  @NonNull
  public static FragmentInvoiceCarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind must receive. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_invoice_carrier, parent, false);
    // Attaching is done here by hand after inflation, so the binding always wraps the layout root
    // whether or not it joins parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any expected view is missing, so an id removed from the layout surfaces here
    // as a NullPointerException.
    return bind(root);
  }

  /**
   * Works on any tree from fragment_invoice_carrier, whether inflated here or elsewhere. Ids are
   * searched only among the root's descendants, so an id on rootView itself is not found. A root
   * that is not a ViewGroup fails at the first lookup. A ViewGroup of another class passes the
   * lookups and then fails at the cast below.
   */
  @NonNull
  public static FragmentInvoiceCarrierBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // The labeled block holds all lookups. A break skips the return and lands on the throw below,
    // with id still holding the id that failed.
    missingId: {
      // Each step stores the id before the lookup, so id always names the view being checked when
      // a break happens.
      id = R.id.add_carrier_button;
      // The typed local makes Java cast the found view. A view with this id but of another class
      // throws ClassCastException here instead of being reported as missing.
      DrawableTextView addCarrierButton = ViewBindings.findChildViewById(rootView, id);
      if (addCarrierButton == null) {
        break missingId;
      }

      id = R.id.carrier_area;
      FrameLayout carrierArea = ViewBindings.findChildViewById(rootView, id);
      if (carrierArea == null) {
        break missingId;
      }

      // Example: if the layout lacks carrier_number, the first two lookups succeed, this one
      // returns null, and the error names carrier_number. Views later in the order are never
      // checked, so only the first missing one is reported.
      id = R.id.carrier_number;
      TextView carrierNumber = ViewBindings.findChildViewById(rootView, id);
      if (carrierNumber == null) {
        break missingId;
      }

      id = R.id.copy_button;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.divider_info;
      View dividerInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerInfo == null) {
        break missingId;
      }

      id = R.id.divider_special;
      View dividerSpecial = ViewBindings.findChildViewById(rootView, id);
      if (dividerSpecial == null) {
        break missingId;
      }

      id = R.id.info_description_1;
      TextView infoDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription1 == null) {
        break missingId;
      }

      id = R.id.info_description_2;
      TextView infoDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription2 == null) {
        break missingId;
      }

      id = R.id.info_description_3;
      TextView infoDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription3 == null) {
        break missingId;
      }

      id = R.id.info_description_sec_1;
      TextView infoDescriptionSec1 = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionSec1 == null) {
        break missingId;
      }

      id = R.id.info_description_sec_2;
      TextView infoDescriptionSec2 = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionSec2 == null) {
        break missingId;
      }

      id = R.id.info_description_sec_3;
      TextView infoDescriptionSec3 = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionSec3 == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_note;
      TextView infoNote = ViewBindings.findChildViewById(rootView, id);
      if (infoNote == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.info_title_area_barrier;
      Barrier infoTitleAreaBarrier = ViewBindings.findChildViewById(rootView, id);
      if (infoTitleAreaBarrier == null) {
        break missingId;
      }

      id = R.id.invoice_carrier_barcode;
      ImageView invoiceCarrierBarcode = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCarrierBarcode == null) {
        break missingId;
      }

      id = R.id.invoice_special_area;
      Group invoiceSpecialArea = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSpecialArea == null) {
        break missingId;
      }

      id = R.id.recreate_barcode_button;
      TextView recreateBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (recreateBarcodeButton == null) {
        break missingId;
      }

      id = R.id.special_description;
      TextView specialDescription = ViewBindings.findChildViewById(rootView, id);
      if (specialDescription == null) {
        break missingId;
      }

      id = R.id.special_link;
      TextView specialLink = ViewBindings.findChildViewById(rootView, id);
      if (specialLink == null) {
        break missingId;
      }

      id = R.id.special_logo;
      ImageView specialLogo = ViewBindings.findChildViewById(rootView, id);
      if (specialLogo == null) {
        break missingId;
      }

      id = R.id.special_title;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      // Last required view; getting past this check means all twenty-four lookups succeeded.
      id = R.id.special_title_area_barrier;
      Barrier specialTitleAreaBarrier = ViewBindings.findChildViewById(rootView, id);
      if (specialTitleAreaBarrier == null) {
        break missingId;
      }

      // This cast is the only type check on the root. Arguments must follow the constructor's
      // parameter order, because many neighbours share a type and a swap would still compile.
      return new FragmentInvoiceCarrierBinding((NestedScrollView) rootView, addCarrierButton,
          carrierArea, carrierNumber, copyButton, dividerInfo, dividerSpecial, infoDescription1,
          infoDescription2, infoDescription3, infoDescriptionSec1, infoDescriptionSec2,
          infoDescriptionSec3, infoIcon, infoNote, infoTitle, infoTitleAreaBarrier,
          invoiceCarrierBarcode, invoiceSpecialArea, recreateBarcodeButton, specialDescription,
          specialLink, specialLogo, specialTitle, specialTitleAreaBarrier);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with a null field, keeps every field non-null
    // as annotated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
