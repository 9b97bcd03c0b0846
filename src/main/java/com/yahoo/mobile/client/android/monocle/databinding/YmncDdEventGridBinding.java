/*
 * Gives typed access to the views of an event grid card built from R.layout.ymnc_dd_event_grid.
 * inflate creates the card, optionally attaches it to a parent, and passes the root to bind. bind
 * resolves seven required children in order: two margin guidelines, a ConstraintLayout container,
 * the description, the image block, the restricted mask and the title. The mask is wrapped in its
 * own YmncViewRestrictedMaskBinding. The first child that is missing stops binding with a
 * NullPointerException carrying its resource name.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdEventGridBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to it; getRoot hands back this instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  /**
   * The ConstraintLayout under the root card; it must be found by id, and bind fails if the layout
   * omits it.
   */
  @NonNull
  public final ConstraintLayout ymncEventDdContainer;

  @NonNull
  public final TextView ymncEventDdDescription;

  @NonNull
  public final PhotoBlock ymncEventDdImages;

  /**
   * A nested binding object, not a view; the mask's child views are reached through it.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncEventDdRestrictedMask;

  @NonNull
  public final TextView ymncEventDdTitle;

  private YmncDdEventGridBinding(@NonNull CardView rootView, @NonNull Guideline guidelineMarginLeft,
      @NonNull Guideline guidelineMarginRight, @NonNull ConstraintLayout ymncEventDdContainer,
      @NonNull TextView ymncEventDdDescription, @NonNull PhotoBlock ymncEventDdImages,
      @NonNull YmncViewRestrictedMaskBinding ymncEventDdRestrictedMask,
      @NonNull TextView ymncEventDdTitle) {
    this.rootView = rootView;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ymncEventDdContainer = ymncEventDdContainer;
    this.ymncEventDdDescription = ymncEventDdDescription;
    this.ymncEventDdImages = ymncEventDdImages;
    this.ymncEventDdRestrictedMask = ymncEventDdRestrictedMask;
    this.ymncEventDdTitle = ymncEventDdTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdEventGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is left detached and receives no container layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdEventGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params for the root; attaching happens in
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_dd_event_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdEventGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Seven lookups run in a fixed order, from the left guideline through the title. The first one
    // that returns null breaks here with id naming it, so a layout missing both guidelines reports
    // only the left one.
    missingId: {
      id = R.id.guideline_margin_left;
      Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

      id = R.id.ymnc_event_dd_container;
      ConstraintLayout ymncEventDdContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_event_dd_description;
      TextView ymncEventDdDescription = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdDescription == null) {
        break missingId;
      }

      id = R.id.ymnc_event_dd_images;
      PhotoBlock ymncEventDdImages = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdImages == null) {
        break missingId;
      }

      id = R.id.ymnc_event_dd_restricted_mask;
      View ymncEventDdRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdRestrictedMask == null) {
        break missingId;
      }
      // The nested mask binding is built as soon as its root view is found, before the title
      // lookup, so any error it raises comes first.
      YmncViewRestrictedMaskBinding binding_ymncEventDdRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncEventDdRestrictedMask);

      id = R.id.ymnc_event_dd_title;
      TextView ymncEventDdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdTitle == null) {
        break missingId;
      }

      // The CardView cast comes only after all seven children are found; a root of another type
      // ends in a ClassCastException instead.
      return new YmncDdEventGridBinding((CardView) rootView, guidelineMarginLeft,
          guidelineMarginRight, ymncEventDdContainer, ymncEventDdDescription, ymncEventDdImages,
          binding_ymncEventDdRestrictedMask, ymncEventDdTitle);
    }
    // For example, if the image block is missing, id still holds R.id.ymnc_event_dd_images, and
    // getResourceName renders it as package:id/ymnc_event_dd_images in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
