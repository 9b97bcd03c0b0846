/*
 * Gives typed access to the tds_item_message_preview_sticker layout: a ConstraintLayout root and
 * the ImageView tdsChatroomCarouselSticker inside it. Both inflate overloads produce the view tree
 * and pass it to bind. bind finds the sticker by id or throws with the resource name of that id.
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

public final class TdsItemMessagePreviewStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsChatroomCarouselSticker;

  private TdsItemMessagePreviewStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsChatroomCarouselSticker) {
    this.rootView = rootView;
    this.tdsChatroomCarouselSticker = tdsChatroomCarouselSticker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is applied separately below, so passing attachToParent true with a null parent is
    // not allowed.
    View root = inflater.inflate(R.layout.tds_item_message_preview_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewStickerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the exception below.
    int id;
    // The sticker is the only lookup; on null the break skips the return and reaches the throw.
    missingId: {
      id = R.id.tds_chatroom_carousel_sticker;
      ImageView tdsChatroomCarouselSticker = ViewBindings.findChildViewById(rootView, id);
      if (tdsChatroomCarouselSticker == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout triggers ClassCastException here.
      return new TdsItemMessagePreviewStickerBinding((ConstraintLayout) rootView,
          tdsChatroomCarouselSticker);
    }
    // The resource name is fully qualified, so a missing sticker gives a message ending with
    // id/tds_chatroom_carousel_sticker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
