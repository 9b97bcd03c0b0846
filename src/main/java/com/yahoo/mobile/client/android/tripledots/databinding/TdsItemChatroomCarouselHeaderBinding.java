/*
 * Inflates and binds the tds_item_chatroom_carousel_header layout, a CardView with a header image,
 * an avatar, an avatar spacer and a name text. inflate creates the tree and calls bind. bind
 * searches the root's descendants by id, in order, and throws on the first absent view. It also
 * exposes the root itself as a named field. Callers fill the header through the public fields, and
 * getRoot hands the same CardView to whatever holds it.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemChatroomCarouselHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView tdsContainerChatroomCarouselHeaderImage;

  /**
   * Same object as rootView; bind casts the root into this field, so it and getRoot() name one
   * CardView.
   */
  @NonNull
  public final CardView tdsItemChatroomCarouselHeader;

  @NonNull
  public final ShapeableImageView tdsIvChatroomCarouselHeaderAvatar;

  @NonNull
  public final Space tdsSpaceChatroomCarouselHeaderAvatar;

  @NonNull
  public final TextView tdsTvChatroomCarouselHeaderName;

  private TdsItemChatroomCarouselHeaderBinding(@NonNull CardView rootView,
      @NonNull ImageView tdsContainerChatroomCarouselHeaderImage,
      @NonNull CardView tdsItemChatroomCarouselHeader,
      @NonNull ShapeableImageView tdsIvChatroomCarouselHeaderAvatar,
      @NonNull Space tdsSpaceChatroomCarouselHeaderAvatar,
      @NonNull TextView tdsTvChatroomCarouselHeaderName) {
    this.rootView = rootView;
    this.tdsContainerChatroomCarouselHeaderImage = tdsContainerChatroomCarouselHeaderImage;
    this.tdsItemChatroomCarouselHeader = tdsItemChatroomCarouselHeader;
    this.tdsIvChatroomCarouselHeaderAvatar = tdsIvChatroomCarouselHeaderAvatar;
    this.tdsSpaceChatroomCarouselHeaderAvatar = tdsSpaceChatroomCarouselHeaderAvatar;
    this.tdsTvChatroomCarouselHeaderName = tdsTvChatroomCarouselHeaderName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemChatroomCarouselHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemChatroomCarouselHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params for that parent without attaching; attaching,
    // if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_chatroom_carousel_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemChatroomCarouselHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Every searched view sets id first, so after a break id holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.tds_container_chatroom_carousel_header_image;
      ImageView tdsContainerChatroomCarouselHeaderImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tdsContainerChatroomCarouselHeaderImage == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot fail and has no break; it also
      // leaves id unchanged between the two lookups around it.
      CardView tdsItemChatroomCarouselHeader = (CardView) rootView;

      id = R.id.tds_iv_chatroom_carousel_header_avatar;
      ShapeableImageView tdsIvChatroomCarouselHeaderAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChatroomCarouselHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.tds_space_chatroom_carousel_header_avatar;
      Space tdsSpaceChatroomCarouselHeaderAvatar = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tdsSpaceChatroomCarouselHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.tds_tv_chatroom_carousel_header_name;
      TextView tdsTvChatroomCarouselHeaderName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChatroomCarouselHeaderName == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once above for the named field, but both
      // casts yield the same object.
      return new TdsItemChatroomCarouselHeaderBinding((CardView) rootView,
          tdsContainerChatroomCarouselHeaderImage, tdsItemChatroomCarouselHeader,
          tdsIvChatroomCarouselHeaderAvatar, tdsSpaceChatroomCarouselHeaderAvatar,
          tdsTvChatroomCarouselHeaderName);
    }
    // Reached only by a break; getResourceName turns the failing id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
