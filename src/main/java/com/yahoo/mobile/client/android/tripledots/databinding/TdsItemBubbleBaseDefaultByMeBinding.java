/*
 * Holds typed references to the views of the tds_item_bubble_base_default_by_me layout so callers
 * can reach them without repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind resolves every required view by resource id and passes them all to the
 * private constructor. Callers can also call bind directly on a root they inflated themselves. All
 * references are final and set once, so a binding keeps pointing at the tree it was bound to. A
 * missing view stops binding with a NullPointerException that names the resource.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleEmojiView;
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleTouchEffectConstraintLayout;
import com.yahoo.mobile.client.android.tripledots.ui.SwipeActionLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private and both inflate overloads end in bind.
 */
public final class TdsItemBubbleBaseDefaultByMeBinding implements ViewBinding {
  /**
   * Same object as tdsBubbleContainer, because bind takes both from the one root view. getRoot
   * returns this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView tdsBubbleCreatedTimestamp;

  @NonNull
  public final ImageView tdsBubbleDownloadIndicator;

  @NonNull
  public final MessageBubbleEmojiView tdsBubbleEmojiDashboard;

  /**
   * This and the other two ViewStub fields keep referring to the stub even after
   * ViewStub.inflate() replaces it in the tree. The inflated view has to be taken from that call's
   * return value, not from this field.
   */
  @NonNull
  public final ViewStub tdsBubblePendingViewStub;

  @NonNull
  public final CircularProgressIndicator tdsBubbleProgress;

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

  private TdsItemBubbleBaseDefaultByMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space tdsBubbleBottom,
      @NonNull MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer,
      @NonNull ConstraintLayout tdsBubbleCardInner, @NonNull ConstraintLayout tdsBubbleContainer,
      @NonNull ConstraintLayout tdsBubbleContentContainer,
      @NonNull TextView tdsBubbleCreatedTimestamp, @NonNull ImageView tdsBubbleDownloadIndicator,
      @NonNull MessageBubbleEmojiView tdsBubbleEmojiDashboard,
      @NonNull ViewStub tdsBubblePendingViewStub,
      @NonNull CircularProgressIndicator tdsBubbleProgress, @NonNull TextView tdsBubbleReadMark,
      @NonNull ViewStub tdsBubbleRepliedMessageContentStub,
      @NonNull ImageView tdsBubbleRetryIndicator, @NonNull TextView tdsBubbleSessionTimestamp,
      @NonNull SwipeActionLayout tdsBubbleSwipeActionContainer,
      @NonNull TextView tdsBubbleSwipeReplyIndicator, @NonNull TextView tdsBubbleTimestamp,
      @NonNull ViewStub tdsBubbleUnreadDividerStub) {
    this.rootView = rootView;
    this.tdsBubbleBottom = tdsBubbleBottom;
    this.tdsBubbleCardContainer = tdsBubbleCardContainer;
    this.tdsBubbleCardInner = tdsBubbleCardInner;
    this.tdsBubbleContainer = tdsBubbleContainer;
    this.tdsBubbleContentContainer = tdsBubbleContentContainer;
    this.tdsBubbleCreatedTimestamp = tdsBubbleCreatedTimestamp;
    this.tdsBubbleDownloadIndicator = tdsBubbleDownloadIndicator;
    this.tdsBubbleEmojiDashboard = tdsBubbleEmojiDashboard;
    this.tdsBubblePendingViewStub = tdsBubblePendingViewStub;
    this.tdsBubbleProgress = tdsBubbleProgress;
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
   * Passes no parent, so the layout's own layout_ attributes get no parent to build layout params
   * from, and the root comes back unattached. The caller must add it to a ViewGroup.
   */
  @NonNull
  public static TdsItemBubbleBaseDefaultByMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBubbleBaseDefaultByMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches below instead. That way the returned
    // view is the layout's root rather than parent, which is the view bind expects. Parent is
    // still passed so that the root's layout params are built from the layout's attributes.
    View root = inflater.inflate(R.layout.tds_item_bubble_base_default_by_me, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, for example a recycled list row. It looks
   * up each required view in a fixed order and stops at the first one that is absent, so only that
   * one is reported.
   */
  @NonNull
  public static TdsItemBubbleBaseDefaultByMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup. When a lookup returns null and control breaks out of
    // this block, id still holds the id of the view that was missing, and the code after the block
    // relies on that to build its message.
    missingId: {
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

      // No lookup here because the container is the root itself. If the root is another type, this
      // cast throws ClassCastException instead of the missing-view error, and id is left at the
      // previous lookup's value.
      ConstraintLayout tdsBubbleContainer = (ConstraintLayout) rootView;

      id = R.id.tds_bubble_content_container;
      ConstraintLayout tdsBubbleContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleContentContainer == null) {
        break missingId;
      }

      id = R.id.tds_bubble_created_timestamp;
      TextView tdsBubbleCreatedTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleCreatedTimestamp == null) {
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

      id = R.id.tds_bubble_pending_view_stub;
      ViewStub tdsBubblePendingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubblePendingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_bubble_progress;
      CircularProgressIndicator tdsBubbleProgress = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleProgress == null) {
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

      // Reached only when every lookup succeeded. The root is cast again here, so rootView and
      // tdsBubbleContainer end up as the same object.
      return new TdsItemBubbleBaseDefaultByMeBinding((ConstraintLayout) rootView, tdsBubbleBottom,
          tdsBubbleCardContainer, tdsBubbleCardInner, tdsBubbleContainer, tdsBubbleContentContainer,
          tdsBubbleCreatedTimestamp, tdsBubbleDownloadIndicator, tdsBubbleEmojiDashboard,
          tdsBubblePendingViewStub, tdsBubbleProgress, tdsBubbleReadMark,
          tdsBubbleRepliedMessageContentStub, tdsBubbleRetryIndicator, tdsBubbleSessionTimestamp,
          tdsBubbleSwipeActionContainer, tdsBubbleSwipeReplyIndicator, tdsBubbleTimestamp,
          tdsBubbleUnreadDividerStub);
    }
    // Turns the numeric id into its full resource name in package:type/entry form. For example, a
    // missing timestamp view yields a message ending in the name for tds_bubble_timestamp, so the
    // view to restore can be found in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
