/*
 * Binds the tds_view_collection_type6 layout's three image views and its two Space dividers to
 * typed fields, so callers need no lookups of their own. inflate inflates the layout and passes
 * the root to bind; a caller holding an existing tree may call bind directly. bind searches the
 * required ids in a fixed order and builds the holder only if every one is found, which keeps
 * every field of a returned instance non-null.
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
 * Every field is final and set once, so an instance belongs to exactly the tree passed to bind.
 */
public final class TdsViewCollectionType6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage1;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage2;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage3;

  /**
   * Declared Space, so bind rejects a view of another class under this id.
   */
  @NonNull
  public final Space tdsViewMessageBubbleHorizontalDivider;

  @NonNull
  public final Space tdsViewMessageBubbleVerticalDivider;

  /**
   * Only bind calls this, and only after all five views are found, so it just stores them.
   */
  private TdsViewCollectionType6Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage1,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage2,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage3, @NonNull Space tdsViewMessageBubbleHorizontalDivider,
      @NonNull Space tdsViewMessageBubbleVerticalDivider) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleCollectionImage1 = tdsIvMessageBubbleCollectionImage1;
    this.tdsIvMessageBubbleCollectionImage2 = tdsIvMessageBubbleCollectionImage2;
    this.tdsIvMessageBubbleCollectionImage3 = tdsIvMessageBubbleCollectionImage3;
    this.tdsViewMessageBubbleHorizontalDivider = tdsViewMessageBubbleHorizontalDivider;
    this.tdsViewMessageBubbleVerticalDivider = tdsViewMessageBubbleVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root handed to bind, with no further lookup.
    return rootView;
  }

  @NonNull
  public static TdsViewCollectionType6Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCollectionType6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied with attachToRoot false so layout params match it, while attaching is
    // decided by the flag below.
    View root = inflater.inflate(R.layout.tds_view_collection_type6, parent, false);
    if (attachToParent) {
      // parent is dereferenced, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    // Because attaching happens first, a missing id throws after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static TdsViewCollectionType6Binding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // Lookups go image1, image2, image3, horizontal divider, then vertical divider. If image1
      // and image3 are both missing, the block is left at image1 and only that id is reported.
      id = R.id.tds_iv_message_bubble_collection_image1;
      // The returned view is cast to the declared type unchecked, so a view of the wrong class
      // throws ClassCastException rather than the missing-view message.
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

      // Reached only after all five lookups returned a view.
      return new TdsViewCollectionType6Binding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCollectionImage1, tdsIvMessageBubbleCollectionImage2,
          tdsIvMessageBubbleCollectionImage3, tdsViewMessageBubbleHorizontalDivider,
          tdsViewMessageBubbleVerticalDivider);
    }
    // Turns the numeric id into its package:type/entry resource name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, which keeps its result non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
