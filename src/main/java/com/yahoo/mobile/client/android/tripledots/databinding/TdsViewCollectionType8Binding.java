/*
 * Binds the tds_view_collection_type8 layout to typed fields: four image views plus horizontal and
 * vertical dividers, both Space views. inflate inflates the layout and passes its root to bind,
 * and a caller with an existing tree can call bind directly. bind resolves six ids in a fixed
 * order and calls the private constructor only when every one is present, so a returned instance
 * never holds a null field.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * All fields are final and set once, so each instance stays bound to the tree it was created from.
 */
public final class TdsViewCollectionType8Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage1;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage2;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage3;

  /**
   * This fourth image view is the only addition over the three-image holders; bind checks it
   * between image3 and the dividers.
   */
  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage4;

  /**
   * Declared Space, so a view of another class under this id fails in bind.
   */
  @NonNull
  public final Space tdsViewMessageBubbleHorizontalDivider;

  @NonNull
  public final Space tdsViewMessageBubbleVerticalDivider;

  /**
   * Called only by bind once all six views have been found, so it only stores references.
   */
  private TdsViewCollectionType8Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage1,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage2,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage3,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage4, @NonNull Space tdsViewMessageBubbleHorizontalDivider,
      @NonNull Space tdsViewMessageBubbleVerticalDivider) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleCollectionImage1 = tdsIvMessageBubbleCollectionImage1;
    this.tdsIvMessageBubbleCollectionImage2 = tdsIvMessageBubbleCollectionImage2;
    this.tdsIvMessageBubbleCollectionImage3 = tdsIvMessageBubbleCollectionImage3;
    this.tdsIvMessageBubbleCollectionImage4 = tdsIvMessageBubbleCollectionImage4;
    this.tdsViewMessageBubbleHorizontalDivider = tdsViewMessageBubbleHorizontalDivider;
    this.tdsViewMessageBubbleVerticalDivider = tdsViewMessageBubbleVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static TdsViewCollectionType8Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-derived layout params and is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCollectionType8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build layout params suited to
    // it; attaching is done separately.
    View root = inflater.inflate(R.layout.tds_view_collection_type8, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    // Attaching happens before binding, so a missing id throws after the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static TdsViewCollectionType8Binding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // Six lookups run in order: image1 to image4, then the horizontal and vertical dividers. If
      // image4 and the vertical divider are both missing, the block is left at image4, the fourth
      // step, and only that id is reported.
      id = R.id.tds_iv_message_bubble_collection_image1;
      // The found view is cast unchecked to the declared type, so a view of another class under
      // this id throws ClassCastException rather than the missing-view message.
      ImageView tdsIvMessageBubbleCollectionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage1 == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_collection_image2;
      ImageView tdsIvMessageBubbleCollectionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage2 == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_collection_image3;
      ImageView tdsIvMessageBubbleCollectionImage3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage3 == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_collection_image4;
      ImageView tdsIvMessageBubbleCollectionImage4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage4 == null) {
        break missingId;
      }

      id = R.id.tds_view_message_bubble_horizontal_divider;
      Space tdsViewMessageBubbleHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageBubbleHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.tds_view_message_bubble_vertical_divider;
      Space tdsViewMessageBubbleVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageBubbleVerticalDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the arguments follow the constructor's
      // order, images first and then the dividers.
      return new TdsViewCollectionType8Binding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCollectionImage1, tdsIvMessageBubbleCollectionImage2,
          tdsIvMessageBubbleCollectionImage3, tdsIvMessageBubbleCollectionImage4,
          tdsViewMessageBubbleHorizontalDivider, tdsViewMessageBubbleVerticalDivider);
    }
    // Converts the numeric id into its package:type/entry resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, which keeps its result non-null; only the first
    // missing id appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
