/*
 * Binds the views of the tds_view_collection_type4 layout (three image views, a horizontal divider
 * and a vertical divider) to typed fields, so callers reach them without their own lookups. Views
 * reach bind in one of two ways: inflate builds the tree from the layout and hands its root to
 * bind, or a caller passes an existing tree to bind directly. bind resolves each required id in a
 * fixed order and calls the private constructor only after all of them are found, so a returned
 * instance never holds a null field.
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
 * All fields are final and set once, so an instance stays tied to the single view tree it was
 * built from.
 */
public final class TdsViewCollectionType4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage1;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage2;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage3;

  /**
   * Typed as a plain View, unlike the vertical divider, so any view class under this id passes the
   * lookup.
   */
  @NonNull
  public final View tdsViewMessageBubbleHorizontalDivider;

  @NonNull
  public final Space tdsViewMessageBubbleVerticalDivider;

  /**
   * Reached only from bind after every lookup has succeeded, so it just stores the references.
   */
  private TdsViewCollectionType4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage1,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage2,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage3, @NonNull View tdsViewMessageBubbleHorizontalDivider,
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
    // Returns the root that bind received, not a new lookup.
    return rootView;
  }

  @NonNull
  public static TdsViewCollectionType4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent, so the
    // caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCollectionType4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // suited to it; attaching happens separately below.
    View root = inflater.inflate(R.layout.tds_view_collection_type4, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    // Binding happens after attaching, so if an id is missing the root is already inside parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static TdsViewCollectionType4Binding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // Lookups run image1, image2, image3, then the two dividers. If image2 and the vertical
      // divider are both absent, id still holds image2's id when the block is left, so only that
      // one is reported.
      id = R.id.tds_iv_message_bubble_collection_image1;
      // The result is cast to the declared type without a check, so a view of another class under
      // this id throws ClassCastException instead of reaching the message below.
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
      View tdsViewMessageBubbleHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageBubbleHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.tds_view_message_bubble_vertical_divider;
      Space tdsViewMessageBubbleVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageBubbleVerticalDivider == null) {
        break missingId;
      }

      return new TdsViewCollectionType4Binding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCollectionImage1, tdsIvMessageBubbleCollectionImage2,
          tdsIvMessageBubbleCollectionImage3, tdsViewMessageBubbleHorizontalDivider,
          tdsViewMessageBubbleVerticalDivider);
    }
    // Converts the numeric id into its resource name, in package:type/entry form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here rather than returning null, which keeps its result non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
