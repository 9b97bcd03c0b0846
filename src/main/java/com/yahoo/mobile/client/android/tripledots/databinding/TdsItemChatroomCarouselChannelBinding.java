/*
 * Inflates and binds the tds_item_chatroom_carousel_channel layout, a CardView holding two
 * guidelines, an avatar, a message preview and its mask, two spacers, a countdown timer text, a
 * badge, a label and a name. inflate creates the tree from the layout resource and passes it to
 * bind. bind searches the root's descendants for eleven ids in a fixed order and stops at the
 * first one it cannot find. Only when all eleven are present does it build the holder, so every
 * public field refers to a live view. Callers update the card through these fields and add it to a
 * list or parent through getRoot.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.BadgeView;
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView;
import com.yahoo.mobile.client.android.tripledots.ui.MessagePreviewLayout;

public final class TdsItemChatroomCarouselChannelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline tdsEndGuideline;

  @NonNull
  public final ShapeableImageView tdsIvChatroomCarouselBaseAvatar;

  @NonNull
  public final MessagePreviewLayout tdsMessagePreview;

  /**
   * Declared as a plain View, so bind stores the lookup result with no cast and any view type with
   * this id is accepted.
   */
  @NonNull
  public final View tdsMessagePreviewMask;

  @NonNull
  public final Space tdsSpaceChatroomCarouselBaseAvatar;

  @NonNull
  public final Space tdsSpaceChatroomCarouselBaseBadge;

  @NonNull
  public final Guideline tdsStartGuideline;

  /**
   * Held with its own CountDownTimerTextView type, so callers can use that class's methods without
   * casting.
   */
  @NonNull
  public final CountDownTimerTextView tdsTextChatroomCarouselBaseCountdownTimer;

  @NonNull
  public final BadgeView tdsTvChatroomCarouselBaseBadge;

  @NonNull
  public final TextView tdsTvChatroomCarouselBaseLabel;

  @NonNull
  public final TextView tdsTvChatroomCarouselBaseName;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is ever
   * null.
   */
  private TdsItemChatroomCarouselChannelBinding(@NonNull CardView rootView,
      @NonNull Guideline tdsEndGuideline, @NonNull ShapeableImageView tdsIvChatroomCarouselBaseAvatar,
      @NonNull MessagePreviewLayout tdsMessagePreview, @NonNull View tdsMessagePreviewMask,
      @NonNull Space tdsSpaceChatroomCarouselBaseAvatar,
      @NonNull Space tdsSpaceChatroomCarouselBaseBadge, @NonNull Guideline tdsStartGuideline,
      @NonNull CountDownTimerTextView tdsTextChatroomCarouselBaseCountdownTimer,
      @NonNull BadgeView tdsTvChatroomCarouselBaseBadge,
      @NonNull TextView tdsTvChatroomCarouselBaseLabel,
      @NonNull TextView tdsTvChatroomCarouselBaseName) {
    this.rootView = rootView;
    this.tdsEndGuideline = tdsEndGuideline;
    this.tdsIvChatroomCarouselBaseAvatar = tdsIvChatroomCarouselBaseAvatar;
    this.tdsMessagePreview = tdsMessagePreview;
    this.tdsMessagePreviewMask = tdsMessagePreviewMask;
    this.tdsSpaceChatroomCarouselBaseAvatar = tdsSpaceChatroomCarouselBaseAvatar;
    this.tdsSpaceChatroomCarouselBaseBadge = tdsSpaceChatroomCarouselBaseBadge;
    this.tdsStartGuideline = tdsStartGuideline;
    this.tdsTextChatroomCarouselBaseCountdownTimer = tdsTextChatroomCarouselBaseCountdownTimer;
    this.tdsTvChatroomCarouselBaseBadge = tdsTvChatroomCarouselBaseBadge;
    this.tdsTvChatroomCarouselBaseLabel = tdsTvChatroomCarouselBaseLabel;
    this.tdsTvChatroomCarouselBaseName = tdsTvChatroomCarouselBaseName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemChatroomCarouselChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemChatroomCarouselChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attachment waits for the
    // check below.
    View root = inflater.inflate(R.layout.tds_item_chatroom_carousel_channel, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemChatroomCarouselChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to search into id, so a break leaves the id that failed;
    // for example, if the avatar is absent, id holds tds_iv_chatroom_carousel_base_avatar and the
    // guideline lookup above it has already succeeded.
    missingId: {
      id = R.id.tds_end_guideline;
      Guideline tdsEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (tdsEndGuideline == null) {
        break missingId;
      }

      id = R.id.tds_iv_chatroom_carousel_base_avatar;
      ShapeableImageView tdsIvChatroomCarouselBaseAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChatroomCarouselBaseAvatar == null) {
        break missingId;
      }

      id = R.id.tds_message_preview;
      MessagePreviewLayout tdsMessagePreview = (MessagePreviewLayout) ViewBindings.findChildViewById(rootView, id);
      if (tdsMessagePreview == null) {
        break missingId;
      }

      id = R.id.tds_message_preview_mask;
      // No cast: the mask field is typed as View, so any view with this id passes.
      View tdsMessagePreviewMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessagePreviewMask == null) {
        break missingId;
      }

      id = R.id.tds_space_chatroom_carousel_base_avatar;
      Space tdsSpaceChatroomCarouselBaseAvatar = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tdsSpaceChatroomCarouselBaseAvatar == null) {
        break missingId;
      }

      id = R.id.tds_space_chatroom_carousel_base_badge;
      Space tdsSpaceChatroomCarouselBaseBadge = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tdsSpaceChatroomCarouselBaseBadge == null) {
        break missingId;
      }

      id = R.id.tds_start_guideline;
      Guideline tdsStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (tdsStartGuideline == null) {
        break missingId;
      }

      id = R.id.tds_text_chatroom_carousel_base_countdown_timer;
      CountDownTimerTextView tdsTextChatroomCarouselBaseCountdownTimer = (CountDownTimerTextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTextChatroomCarouselBaseCountdownTimer == null) {
        break missingId;
      }

      id = R.id.tds_tv_chatroom_carousel_base_badge;
      BadgeView tdsTvChatroomCarouselBaseBadge = (BadgeView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChatroomCarouselBaseBadge == null) {
        break missingId;
      }

      id = R.id.tds_tv_chatroom_carousel_base_label;
      TextView tdsTvChatroomCarouselBaseLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChatroomCarouselBaseLabel == null) {
        break missingId;
      }

      id = R.id.tds_tv_chatroom_carousel_base_name;
      TextView tdsTvChatroomCarouselBaseName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChatroomCarouselBaseName == null) {
        break missingId;
      }

      // Casting the root to CardView means bind on a tree from another layout, even one containing
      // every id, throws ClassCastException.
      return new TdsItemChatroomCarouselChannelBinding((CardView) rootView, tdsEndGuideline,
          tdsIvChatroomCarouselBaseAvatar, tdsMessagePreview, tdsMessagePreviewMask,
          tdsSpaceChatroomCarouselBaseAvatar, tdsSpaceChatroomCarouselBaseBadge,
          tdsStartGuideline, tdsTextChatroomCarouselBaseCountdownTimer, tdsTvChatroomCarouselBaseBadge,
          tdsTvChatroomCarouselBaseLabel, tdsTvChatroomCarouselBaseName);
    }
    // Reached only through a break; getResourceName gives the readable package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
