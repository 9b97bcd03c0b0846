/*
 * Binds the root FrameLayout of the tds_item_message_preview_video layout to its single image
 * child, so callers reach that image through a typed field instead of a lookup. Callers either
 * inflate the layout, which then binds the new root, or pass an existing root to bind. Both paths
 * end in the private constructor once the image is found, and bind throws when it is not.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemMessagePreviewVideoBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView tdsIvChatroomCarouselVideo;

  private TdsItemMessagePreviewVideoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tdsIvChatroomCarouselVideo) {
    this.rootView = rootView;
    this.tdsIvChatroomCarouselVideo = tdsIvChatroomCarouselVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewVideoBinding bind(@NonNull View view) {
    // Keeps the id being looked up so the code after the labeled block can name the view that was
    // missing.
    int id;
    missingId:
      {
        id = R.id.tds_iv_chatroom_carousel_video;
        ImageView tdsIvChatroomCarouselVideo = ViewBindings.findChildViewById(view, id);
        if (tdsIvChatroomCarouselVideo == null) {
          break missingId;
        }

        // The cast requires the view passed to bind to be a FrameLayout, normally this layout's
        // root; any other type fails here with a ClassCastException.
        return new TdsItemMessagePreviewVideoBinding((FrameLayout) view, tdsIvChatroomCarouselVideo);
      }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemMessagePreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_message_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
