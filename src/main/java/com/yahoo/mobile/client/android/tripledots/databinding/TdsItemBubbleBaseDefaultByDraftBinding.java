/*
 * Wraps the draft-style default bubble item layout: a root ConstraintLayout with a bottom Space, a
 * touch-effect card container, an inner card layout, a content container and a session timestamp
 * text view. inflate builds the view tree from the layout resource and passes it to bind. bind
 * looks up five of these children by id in a fixed order and uses the root itself as
 * tdsBubbleContainer. If any lookup fails, bind throws a NullPointerException naming the first
 * missing id; otherwise it creates the instance through the private constructor.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleTouchEffectConstraintLayout;

public final class TdsItemBubbleBaseDefaultByDraftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space tdsBubbleBottom;

  @NonNull
  public final MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer;

  @NonNull
  public final ConstraintLayout tdsBubbleCardInner;

  /**
   * Holds the same object as rootView; bind fills it with the root.
   */
  @NonNull
  public final ConstraintLayout tdsBubbleContainer;

  @NonNull
  public final ConstraintLayout tdsBubbleContentContainer;

  @NonNull
  public final TextView tdsBubbleSessionTimestamp;

  /**
   * Private, so bind creates every instance, passing only views it has already found.
   */
  private TdsItemBubbleBaseDefaultByDraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space tdsBubbleBottom,
      @NonNull MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer,
      @NonNull ConstraintLayout tdsBubbleCardInner, @NonNull ConstraintLayout tdsBubbleContainer,
      @NonNull ConstraintLayout tdsBubbleContentContainer,
      @NonNull TextView tdsBubbleSessionTimestamp) {
    this.rootView = rootView;
    this.tdsBubbleBottom = tdsBubbleBottom;
    this.tdsBubbleCardContainer = tdsBubbleCardContainer;
    this.tdsBubbleCardInner = tdsBubbleCardInner;
    this.tdsBubbleContainer = tdsBubbleContainer;
    this.tdsBubbleContentContainer = tdsBubbleContentContainer;
    this.tdsBubbleSessionTimestamp = tdsBubbleSessionTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemBubbleBaseDefaultByDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBubbleBaseDefaultByDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes LayoutInflater return the inflated root instead of parent; attaching, if
    // requested, follows separately.
    View root = inflater.inflate(R.layout.tds_item_bubble_base_default_by_draft, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemBubbleBaseDefaultByDraftBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // The first failing lookup decides the message: with tds_bubble_bottom and
      // tds_bubble_session_timestamp both absent, only tds_bubble_bottom is reported.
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

      // The root serves as the bubble container without a lookup. id is not changed here, and the
      // next step reassigns it before any break.
      ConstraintLayout tdsBubbleContainer = (ConstraintLayout) rootView;

      id = R.id.tds_bubble_content_container;
      ConstraintLayout tdsBubbleContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleContentContainer == null) {
        break missingId;
      }

      id = R.id.tds_bubble_session_timestamp;
      TextView tdsBubbleSessionTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleSessionTimestamp == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root was already cast to ConstraintLayout
      // above, so this cast cannot fail here.
      return new TdsItemBubbleBaseDefaultByDraftBinding((ConstraintLayout) rootView,
          tdsBubbleBottom, tdsBubbleCardContainer, tdsBubbleCardInner, tdsBubbleContainer,
          tdsBubbleContentContainer, tdsBubbleSessionTimestamp);
    }
    // Runs only after a break, since the return is the block's only normal exit; getResourceName
    // gives the failed id's package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
