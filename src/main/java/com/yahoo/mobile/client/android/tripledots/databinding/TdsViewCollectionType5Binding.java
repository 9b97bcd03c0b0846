/*
 * Binds the views of the tds_view_collection_type5 layout to typed fields: three image views plus
 * horizontal and vertical dividers, both of which are Space views. inflate builds the tree from
 * the layout and passes the root to bind, while a caller with an existing tree can call bind
 * directly. bind looks up every required id in a fixed order and constructs the holder only when
 * all are present, so no field of a returned instance is null.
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
 * An immutable holder whose final fields all point into the one tree passed to bind.
 */
public final class TdsViewCollectionType5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage1;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage2;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage3;

  /**
   * Typed Space, so a view of any other class under this id fails in bind.
   */
  @NonNull
  public final Space tdsViewMessageBubbleHorizontalDivider;

  @NonNull
  public final Space tdsViewMessageBubbleVerticalDivider;

  /**
   * Called only by bind once every view has been found, so it only stores references.
   */
  private TdsViewCollectionType5Binding(@NonNull ConstraintLayout rootView,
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
    // Returns the same root given to bind.
    return rootView;
  }

  @NonNull
  public static TdsViewCollectionType5Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-specific layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCollectionType5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it;
    // attaching is a separate step below.
    View root = inflater.inflate(R.layout.tds_view_collection_type5, parent, false);
    if (attachToParent) {
      // parent is used here, so attachToParent true needs a non-null parent even though it is
      // marked nullable.
      parent.addView(root);
    }
    // Since attaching comes first, a failed bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static TdsViewCollectionType5Binding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // The order is image1, image2, image3, horizontal divider, vertical divider. With image3 and
      // the horizontal divider both missing, the block is left at image3, so id names image3 only.
      id = R.id.tds_iv_message_bubble_collection_image1;
      // The lookup result is cast to the declared type unchecked, so a view of another class here
      // raises ClassCastException instead of the missing-view error.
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

      // Reached only when all five lookups returned a view.
      return new TdsViewCollectionType5Binding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCollectionImage1, tdsIvMessageBubbleCollectionImage2,
          tdsIvMessageBubbleCollectionImage3, tdsViewMessageBubbleHorizontalDivider,
          tdsViewMessageBubbleVerticalDivider);
    }
    // Maps the numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so its result can stay non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
