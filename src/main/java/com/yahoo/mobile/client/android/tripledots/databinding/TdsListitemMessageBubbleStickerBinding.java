/*
 * Binds the tds_listitem_message_bubble_sticker layout, whose only view is an ImageView root.
 * Because there are no child lookups, bind fails only on a null argument or one that is not an
 * ImageView. The inflate overloads take the same path as the other bindings here: inflate
 * detached, optionally add to the parent, then bind.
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

/**
 * Binding for the tds_listitem_message_bubble_sticker layout; the root carries the
 * tds_iv_message_bubble_sticker id, so that field and getRoot() are one view.
 */
public final class TdsListitemMessageBubbleStickerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView tdsIvMessageBubbleSticker;

  private TdsListitemMessageBubbleStickerBinding(@NonNull ImageView rootView,
      @NonNull ImageView tdsIvMessageBubbleSticker) {
    this.rootView = rootView;
    this.tdsIvMessageBubbleSticker = tdsIvMessageBubbleSticker;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleStickerBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of the missing-id path, since there is no child id to
    // report; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    ImageView tdsIvMessageBubbleSticker = (ImageView) rootView;

    // The same object is passed twice, so rootView and tdsIvMessageBubbleSticker always refer to
    // one view.
    return new TdsListitemMessageBubbleStickerBinding((ImageView) rootView,
        tdsIvMessageBubbleSticker);
  }
}
