/*
 * Wraps the tds_item_message_preview_image layout, which is a single ImageView. bind casts the
 * root and keeps it both as rootView and as tdsChatroomCarouselImage, so the two fields are always
 * the same object. inflate creates the view and delegates to bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemMessagePreviewImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Identical to rootView.
   */
  @NonNull
  public final ImageView tdsChatroomCarouselImage;

  private TdsItemMessagePreviewImageBinding(@NonNull ImageView rootView,
      @NonNull ImageView tdsChatroomCarouselImage) {
    this.rootView = rootView;
    this.tdsChatroomCarouselImage = tdsChatroomCarouselImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; a true attachToParent adds the view below and so
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_message_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewImageBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException.
    ImageView tdsChatroomCarouselImage = (ImageView) rootView;

    return new TdsItemMessagePreviewImageBinding((ImageView) rootView, tdsChatroomCarouselImage);
  }
}
