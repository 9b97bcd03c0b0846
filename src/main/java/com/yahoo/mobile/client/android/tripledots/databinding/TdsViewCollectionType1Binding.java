/*
 * Binds a layout whose root is a ConstraintLayout holding one image view. inflate always inflates
 * detached and attaches afterwards only on request. bind then finds the image under the root and
 * casts the root, throwing if the image is missing.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewCollectionType1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCollectionImage1;

  private TdsViewCollectionType1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleCollectionImage1) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleCollectionImage1 = tdsIvMessageBubbleCollectionImage1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewCollectionType1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCollectionType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type without
    // attaching. The returned view is therefore the layout root, not the parent.
    View root = inflater.inflate(R.layout.tds_view_collection_type1, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewCollectionType1Binding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id left in "id".
    int id;
    missingId: {
      id = R.id.tds_iv_message_bubble_collection_image1;
      ImageView tdsIvMessageBubbleCollectionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCollectionImage1 == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout. Any other root throws
      // ClassCastException here, even though the image was found.
      return new TdsViewCollectionType1Binding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCollectionImage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
