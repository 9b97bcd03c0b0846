/*
 * Binds a ConstraintLayout-rooted layout with two image views and a Space. It uses the same three
 * ids as the type-2 binding but loads tds_view_collection_type3. inflate inflates detached,
 * attaches only on request, and hands the layout root to bind. bind checks image1, image2 and the
 * Space in that order, then casts the root. It throws a NullPointerException naming the first
 * missing id, or a ClassCastException for a root of another type.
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

public final class TdsViewCollectionType3Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot hands callers that type directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage1;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage2;

  /**
   * A Space takes room between the images but draws nothing.
   */
  @NonNull
  public final Space tdsViewMessageBubbleHorizontalDivider;

  private TdsViewCollectionType3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage1,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage2,
      @NonNull Space tdsViewMessageBubbleHorizontalDivider) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleCollectionImage1 = tdsIvMessageBubbleCollectionImage1;
    this.tdsIvMessageBubbleCollectionImage2 = tdsIvMessageBubbleCollectionImage2;
    this.tdsViewMessageBubbleHorizontalDivider = tdsViewMessageBubbleHorizontalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewCollectionType3Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, leaving it to the caller to add the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCollectionType3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root. When
    // parent is given, it is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.tds_view_collection_type3, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewCollectionType3Binding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id left in "id".
    int id;
    // For example, if image1 is present but the divider is missing, the loop passes image1 and
    // image2 and then breaks with id at tds_view_message_bubble_horizontal_divider.
    missingId: {
      id = R.id.tds_iv_message_bubble_collection_image1;
      ImageView tdsIvMessageBubbleCollectionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage1 == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_collection_image2;
      ImageView tdsIvMessageBubbleCollectionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage2 == null) {
        break missingId;
      }

      id = R.id.tds_view_message_bubble_horizontal_divider;
      Space tdsViewMessageBubbleHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageBubbleHorizontalDivider == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Binding any other view type fails here, after
      // all three children were found.
      return new TdsViewCollectionType3Binding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCollectionImage1, tdsIvMessageBubbleCollectionImage2,
          tdsViewMessageBubbleHorizontalDivider);
    }
    // Converts the integer id to its resource name, so the exception message names the layout id
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
