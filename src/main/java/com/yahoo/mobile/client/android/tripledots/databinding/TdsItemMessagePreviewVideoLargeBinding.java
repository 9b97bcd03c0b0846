/*
 * Binds the root FrameLayout of the tds_item_message_preview_video_large layout to its one image
 * child and exposes that child as a typed field. inflate builds the view tree and hands its root
 * to bind. bind finds the image, wraps both views, or throws if the image is absent.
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

public final class TdsItemMessagePreviewVideoLargeBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView tdsIvChatroomCarouselVideo;

  private TdsItemMessagePreviewVideoLargeBinding(@NonNull FrameLayout rootView,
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
  public static TdsItemMessagePreviewVideoLargeBinding bind(@NonNull View view) {
    int id;
    missingId:
      {
        // This is the same id the smaller preview binding looks up, so bind here also accepts that
        // layout's root when it is a FrameLayout containing a view with this id.
        id = R.id.tds_iv_chatroom_carousel_video;
        ImageView tdsIvChatroomCarouselVideo = ViewBindings.findChildViewById(view, id);
        if (tdsIvChatroomCarouselVideo == null) {
          break missingId;
        }

        return new TdsItemMessagePreviewVideoLargeBinding((FrameLayout) view, tdsIvChatroomCarouselVideo);
      }
    // Reached only through the break; getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemMessagePreviewVideoLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewVideoLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params
    // suited to the parent while adding the view is left to the next step.
    View root = inflater.inflate(R.layout.tds_item_message_preview_video_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
