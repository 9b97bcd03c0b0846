/*
 * Gives typed access to the views of an event list card built from R.layout.ymnc_dd_event_list.
 * inflate creates the card, optionally adds it to a parent, and forwards the root to bind. bind
 * resolves six required children in order, including a MaterialCardView that holds the image
 * block, and wraps the restricted-mask view in a YmncViewRestrictedMaskBinding. The first child
 * that is not found aborts binding with a NullPointerException naming its id, so no partial
 * binding is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdEventListBinding implements ViewBinding {
  /**
   * Stored as CardView because bind casts the root to that type; getRoot returns it unchanged.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout ymncEventDdContainer;

  @NonNull
  public final TextView ymncEventDdDescription;

  @NonNull
  public final PhotoBlock ymncEventDdImages;

  /**
   * Typed as MaterialCardView, a CardView subclass, so its Material-specific setters are usable
   * without a cast; the layout must declare this child as a MaterialCardView or a subclass.
   */
  @NonNull
  public final MaterialCardView ymncEventDdImagesContainer;

  /**
   * A nested binding rather than a view, through which the mask's own children are reached.
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncEventDdRestrictedMask;

  @NonNull
  public final TextView ymncEventDdTitle;

  private YmncDdEventListBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout ymncEventDdContainer, @NonNull TextView ymncEventDdDescription,
      @NonNull PhotoBlock ymncEventDdImages, @NonNull MaterialCardView ymncEventDdImagesContainer,
      @NonNull YmncViewRestrictedMaskBinding ymncEventDdRestrictedMask,
      @NonNull TextView ymncEventDdTitle) {
    this.rootView = rootView;
    this.ymncEventDdContainer = ymncEventDdContainer;
    this.ymncEventDdDescription = ymncEventDdDescription;
    this.ymncEventDdImages = ymncEventDdImages;
    this.ymncEventDdImagesContainer = ymncEventDdImagesContainer;
    this.ymncEventDdRestrictedMask = ymncEventDdRestrictedMask;
    this.ymncEventDdTitle = ymncEventDdTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView below performs the attach and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_dd_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdEventListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookup order is container, description, images, images container, mask, title. A break
    // carries the first missing id to the throw below, and later lookups are skipped.
    missingId: {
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

      id = R.id.ymnc_event_dd_images_container;
      MaterialCardView ymncEventDdImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdImagesContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_event_dd_restricted_mask;
      View ymncEventDdRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdRestrictedMask == null) {
        break missingId;
      }
      // The mask is bound immediately after its view is found, so failures inside its subtree
      // precede the title check.
      YmncViewRestrictedMaskBinding binding_ymncEventDdRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncEventDdRestrictedMask);

      id = R.id.ymnc_event_dd_title;
      TextView ymncEventDdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncEventDdTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only once every child is present; a root of another type
      // fails with a ClassCastException.
      return new YmncDdEventListBinding((CardView) rootView, ymncEventDdContainer,
          ymncEventDdDescription, ymncEventDdImages, ymncEventDdImagesContainer,
          binding_ymncEventDdRestrictedMask, ymncEventDdTitle);
    }
    // For example, a missing images container leaves id at R.id.ymnc_event_dd_images_container,
    // and the message ends with its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
