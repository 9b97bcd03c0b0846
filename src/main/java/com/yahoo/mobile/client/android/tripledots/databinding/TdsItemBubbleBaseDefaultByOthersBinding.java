/*
 * Holds typed references to the views of the tds_item_bubble_base_default_by_others layout. Either
 * inflate overload builds the tree and passes its root to bind, which finds each required view by
 * id and hands them to the private constructor. Compared with the by-me binding, it adds an
 * avatar, an add-emoji indicator and a nested binding for an included nickname layout, and has no
 * created-timestamp or progress views. All references are final and set once. The first missing
 * view ends binding with a NullPointerException naming its resource.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleEmojiView;
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleTouchEffectConstraintLayout;
import com.yahoo.mobile.client.android.tripledots.ui.SwipeActionLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class TdsItemBubbleBaseDefaultByOthersBinding implements ViewBinding {
  /**
   * Same object as tdsBubbleContainer, since bind takes both from the single root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBubbleAddEmojiIndicator;

  @NonNull
  public final ShapeableImageView tdsBubbleAvatar;

  @NonNull
  public final Space tdsBubbleBottom;

  @NonNull
  public final MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer;

  @NonNull
  public final ConstraintLayout tdsBubbleCardInner;

  @NonNull
  public final ConstraintLayout tdsBubbleContainer;

  @NonNull
  public final ConstraintLayout tdsBubbleContentContainer;

  @NonNull
  public final ImageView tdsBubbleDownloadIndicator;

  @NonNull
  public final MessageBubbleEmojiView tdsBubbleEmojiDashboard;

  /**
   * Held as a binding of the included layout rather than as a view, so its inner views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final TdsIncludeBubbleNicknameBinding tdsBubbleNicknameContainer;

  /**
   * Like the other ViewStub fields, this keeps referring to the stub after ViewStub.inflate()
   * replaces it. Views produced by the stub must be taken from that call's return value.
   */
  @NonNull
  public final ViewStub tdsBubblePendingViewStub;

  @NonNull
  public final TextView tdsBubbleReadMark;

  @NonNull
  public final ViewStub tdsBubbleRepliedMessageContentStub;

  @NonNull
  public final ImageView tdsBubbleRetryIndicator;

  @NonNull
  public final TextView tdsBubbleSessionTimestamp;

  @NonNull
  public final SwipeActionLayout tdsBubbleSwipeActionContainer;

  @NonNull
  public final TextView tdsBubbleSwipeReplyIndicator;

  @NonNull
  public final TextView tdsBubbleTimestamp;

  @NonNull
  public final ViewStub tdsBubbleUnreadDividerStub;

  /**
   * Only stores the references. bind has already checked each one for null before calling this.
   */
  private TdsItemBubbleBaseDefaultByOthersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsBubbleAddEmojiIndicator, @NonNull ShapeableImageView tdsBubbleAvatar,
      @NonNull Space tdsBubbleBottom,
      @NonNull MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer,
      @NonNull ConstraintLayout tdsBubbleCardInner, @NonNull ConstraintLayout tdsBubbleContainer,
      @NonNull ConstraintLayout tdsBubbleContentContainer,
      @NonNull ImageView tdsBubbleDownloadIndicator,
      @NonNull MessageBubbleEmojiView tdsBubbleEmojiDashboard,
      @NonNull TdsIncludeBubbleNicknameBinding tdsBubbleNicknameContainer,
      @NonNull ViewStub tdsBubblePendingViewStub, @NonNull TextView tdsBubbleReadMark,
      @NonNull ViewStub tdsBubbleRepliedMessageContentStub,
      @NonNull ImageView tdsBubbleRetryIndicator, @NonNull TextView tdsBubbleSessionTimestamp,
      @NonNull SwipeActionLayout tdsBubbleSwipeActionContainer,
      @NonNull TextView tdsBubbleSwipeReplyIndicator, @NonNull TextView tdsBubbleTimestamp,
      @NonNull ViewStub tdsBubbleUnreadDividerStub) {
    this.rootView = rootView;
    this.tdsBubbleAddEmojiIndicator = tdsBubbleAddEmojiIndicator;
    this.tdsBubbleAvatar = tdsBubbleAvatar;
    this.tdsBubbleBottom = tdsBubbleBottom;
    this.tdsBubbleCardContainer = tdsBubbleCardContainer;
    this.tdsBubbleCardInner = tdsBubbleCardInner;
    this.tdsBubbleContainer = tdsBubbleContainer;
    this.tdsBubbleContentContainer = tdsBubbleContentContainer;
    this.tdsBubbleDownloadIndicator = tdsBubbleDownloadIndicator;
    this.tdsBubbleEmojiDashboard = tdsBubbleEmojiDashboard;
    this.tdsBubbleNicknameContainer = tdsBubbleNicknameContainer;
    this.tdsBubblePendingViewStub = tdsBubblePendingViewStub;
    this.tdsBubbleReadMark = tdsBubbleReadMark;
    this.tdsBubbleRepliedMessageContentStub = tdsBubbleRepliedMessageContentStub;
    this.tdsBubbleRetryIndicator = tdsBubbleRetryIndicator;
    this.tdsBubbleSessionTimestamp = tdsBubbleSessionTimestamp;
    this.tdsBubbleSwipeActionContainer = tdsBubbleSwipeActionContainer;
    this.tdsBubbleSwipeReplyIndicator = tdsBubbleSwipeReplyIndicator;
    this.tdsBubbleTimestamp = tdsBubbleTimestamp;
    this.tdsBubbleUnreadDividerStub = tdsBubbleUnreadDividerStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes produce no layout params and the view is
   * returned unattached for the caller to add.
   */
  @NonNull
  public static TdsItemBubbleBaseDefaultByOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBubbleBaseDefaultByOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is this layout's
    // root rather than parent, as bind requires. Parent still supplies the layout params.
    View root = inflater.inflate(R.layout.tds_item_bubble_base_default_by_others, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, such as a recycled row. Lookups run in a fixed
   * order and stop at the first absent view, so a layout missing several views reports only the
   * earliest.
   */
  @NonNull
  public static TdsItemBubbleBaseDefaultByOthersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup. A null result breaks out of this block with id naming
    // exactly the view that was not found, which the message after the block depends on.
    missingId: {
      id = R.id.tds_bubble_add_emoji_indicator;
      ImageView tdsBubbleAddEmojiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleAddEmojiIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_avatar;
      ShapeableImageView tdsBubbleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleAvatar == null) {
        break missingId;
      }

      id = R.id.tds_bubble_bottom;
      Space tdsBubbleBottom = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleBottom == null) {
        break missingId;
      }

      id = R.id.tds_bubble_card_container;
      MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleCardContainer == null) {
        break missingId;
      }

      id = R.id.tds_bubble_card_inner;
      ConstraintLayout tdsBubbleCardInner = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleCardInner == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup. A root of another type fails here
      // with ClassCastException, and id keeps the previous lookup's value.
      ConstraintLayout tdsBubbleContainer = (ConstraintLayout) rootView;

      id = R.id.tds_bubble_content_container;
      ConstraintLayout tdsBubbleContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleContentContainer == null) {
        break missingId;
      }

      id = R.id.tds_bubble_download_indicator;
      ImageView tdsBubbleDownloadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleDownloadIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_emoji_dashboard;
      MessageBubbleEmojiView tdsBubbleEmojiDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleEmojiDashboard == null) {
        break missingId;
      }

      id = R.id.tds_bubble_nickname_container;
      // Looked up as a plain View because it is the root of an included layout. This null check
      // alone decides whether the nickname container counts as missing.
      View tdsBubbleNicknameContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleNicknameContainer == null) {
        break missingId;
      }
      // The included root is wrapped in its own binding before the remaining lookups. This call
      // therefore runs even when a later required view turns out to be missing and binding as a
      // whole fails.
      TdsIncludeBubbleNicknameBinding binding_tdsBubbleNicknameContainer = TdsIncludeBubbleNicknameBinding.bind(tdsBubbleNicknameContainer);

      id = R.id.tds_bubble_pending_view_stub;
      ViewStub tdsBubblePendingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubblePendingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_bubble_read_mark;
      TextView tdsBubbleReadMark = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleReadMark == null) {
        break missingId;
      }

      id = R.id.tds_bubble_replied_message_content_stub;
      ViewStub tdsBubbleRepliedMessageContentStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleRepliedMessageContentStub == null) {
        break missingId;
      }

      id = R.id.tds_bubble_retry_indicator;
      ImageView tdsBubbleRetryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleRetryIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_session_timestamp;
      TextView tdsBubbleSessionTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleSessionTimestamp == null) {
        break missingId;
      }

      id = R.id.tds_bubble_swipe_action_container;
      SwipeActionLayout tdsBubbleSwipeActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleSwipeActionContainer == null) {
        break missingId;
      }

      id = R.id.tds_bubble_swipe_reply_indicator;
      TextView tdsBubbleSwipeReplyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleSwipeReplyIndicator == null) {
        break missingId;
      }

      id = R.id.tds_bubble_timestamp;
      TextView tdsBubbleTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleTimestamp == null) {
        break missingId;
      }

      id = R.id.tds_bubble_unread_divider_stub;
      ViewStub tdsBubbleUnreadDividerStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleUnreadDividerStub == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The nested nickname binding is stored instead of
      // the raw included view, and the root is cast again, so rootView and tdsBubbleContainer are
      // the same object.
      return new TdsItemBubbleBaseDefaultByOthersBinding((ConstraintLayout) rootView,
          tdsBubbleAddEmojiIndicator, tdsBubbleAvatar, tdsBubbleBottom, tdsBubbleCardContainer,
          tdsBubbleCardInner, tdsBubbleContainer, tdsBubbleContentContainer,
          tdsBubbleDownloadIndicator, tdsBubbleEmojiDashboard, binding_tdsBubbleNicknameContainer,
          tdsBubblePendingViewStub, tdsBubbleReadMark, tdsBubbleRepliedMessageContentStub,
          tdsBubbleRetryIndicator, tdsBubbleSessionTimestamp, tdsBubbleSwipeActionContainer,
          tdsBubbleSwipeReplyIndicator, tdsBubbleTimestamp, tdsBubbleUnreadDividerStub);
    }
    // Converts the numeric id to its full package:type/entry resource name. For example, a layout
    // without the avatar yields a message ending in the name for tds_bubble_avatar, which can be
    // searched for directly in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
