/*
 * Binds the tds_item_message_preview_event layout: a ConstraintLayout root holding an ImageView
 * and a TextView, found by id. inflate builds the tree and passes the root to bind. bind checks
 * the image first and then the text, and returns a binding only if both exist. Otherwise it
 * throws, naming the first missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemMessagePreviewEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsImageChatroomCarouselEvent;

  @NonNull
  public final TextView tdsTextChatroomCarouselEvent;

  private TdsItemMessagePreviewEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsImageChatroomCarouselEvent,
      @NonNull TextView tdsTextChatroomCarouselEvent) {
    this.rootView = rootView;
    this.tdsImageChatroomCarouselEvent = tdsImageChatroomCarouselEvent;
    this.tdsTextChatroomCarouselEvent = tdsTextChatroomCarouselEvent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewEventBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attachToParent is applied by the addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_message_preview_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewEventBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the exception below.
    int id;
    // A null lookup breaks out to the throw, leaving id set to the view that failed. With both
    // views missing, the message names tds_image_chatroom_carousel_event, since it is checked
    // first.
    missingId: {
      id = R.id.tds_image_chatroom_carousel_event;
      ImageView tdsImageChatroomCarouselEvent = ViewBindings.findChildViewById(rootView, id);
      if (tdsImageChatroomCarouselEvent == null) {
        break missingId;
      }

      id = R.id.tds_text_chatroom_carousel_event;
      // Found by id alone and typed as TextView, so a view with this id that is not a TextView
      // would fail on assignment.
      TextView tdsTextChatroomCarouselEvent = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextChatroomCarouselEvent == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new TdsItemMessagePreviewEventBinding((ConstraintLayout) rootView,
          tdsImageChatroomCarouselEvent, tdsTextChatroomCarouselEvent);
    }
    // The message reads "Missing required view with ID: " followed by the qualified resource name,
    // such as one ending in id/tds_text_chatroom_carousel_event.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
