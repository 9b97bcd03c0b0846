/*
 * Gives typed access to the tds_item_message_preview_carousel layout: a ConstraintLayout root and
 * the ImageView tdsIvMessageBubbleCarousel inside it. inflate creates the tree and passes the root
 * to bind. bind looks the image up by id and fails with the id's resource name if it is absent.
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

public final class TdsItemMessagePreviewCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleCarousel;

  private TdsItemMessagePreviewCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvMessageBubbleCarousel) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleCarousel = tdsIvMessageBubbleCarousel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, leaving the root without parent layout
    // params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent separately below, so that attachToParent true and a null parent
    // fail there.
    View root = inflater.inflate(R.layout.tds_item_message_preview_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewCarouselBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the exception below.
    int id;
    // The only lookup is the image; a null result breaks to the throw after the block.
    missingId: {
      id = R.id.tds_iv_message_bubble_carousel;
      ImageView tdsIvMessageBubbleCarousel = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleCarousel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout causes a ClassCastException rather than the
      // missing-view error.
      return new TdsItemMessagePreviewCarouselBinding((ConstraintLayout) rootView,
          tdsIvMessageBubbleCarousel);
    }
    // For example, a missing image yields a message ending with id/tds_iv_message_bubble_carousel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
