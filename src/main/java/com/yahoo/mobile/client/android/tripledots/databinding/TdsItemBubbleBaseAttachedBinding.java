/*
 * Wraps the attached-bubble item layout, whose root ConstraintLayout holds a touch-effect card
 * container, an inner card layout, a content container and a ViewStub. bind fills
 * tdsBubbleContainer with the root itself rather than looking it up, so that field and getRoot
 * return one object. The other four children are looked up by id, and the first missing one stops
 * bind with a NullPointerException naming it. inflate builds the view tree from the layout
 * resource and always finishes in bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleTouchEffectConstraintLayout;

public final class TdsItemBubbleBaseAttachedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer;

  @NonNull
  public final ConstraintLayout tdsBubbleCardInner;

  /**
   * Same object as rootView; bind assigns the root here.
   */
  @NonNull
  public final ConstraintLayout tdsBubbleContainer;

  @NonNull
  public final ConstraintLayout tdsBubbleContentContainer;

  /**
   * Refers to the stub as found at bind time. Once a ViewStub is inflated it is removed from the
   * hierarchy, so this field then no longer points to a view in the tree.
   */
  @NonNull
  public final ViewStub tdsBubblePendingViewStub;

  private TdsItemBubbleBaseAttachedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageBubbleTouchEffectConstraintLayout tdsBubbleCardContainer,
      @NonNull ConstraintLayout tdsBubbleCardInner, @NonNull ConstraintLayout tdsBubbleContainer,
      @NonNull ConstraintLayout tdsBubbleContentContainer,
      @NonNull ViewStub tdsBubblePendingViewStub) {
    this.rootView = rootView;
    this.tdsBubbleCardContainer = tdsBubbleCardContainer;
    this.tdsBubbleCardInner = tdsBubbleCardInner;
    this.tdsBubbleContainer = tdsBubbleContainer;
    this.tdsBubbleContentContainer = tdsBubbleContentContainer;
    this.tdsBubblePendingViewStub = tdsBubblePendingViewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemBubbleBaseAttachedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBubbleBaseAttachedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes LayoutInflater return the inflated root, with parent used only for layout
    // params.
    View root = inflater.inflate(R.layout.tds_item_bubble_base_attached, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemBubbleBaseAttachedBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order; if the card container and the stub were both missing, the
      // message would name tds_bubble_card_container.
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

      // The root doubles as this container, so there is no lookup and no check, and a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout tdsBubbleContainer = (ConstraintLayout) rootView;

      id = R.id.tds_bubble_content_container;
      ConstraintLayout tdsBubbleContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleContentContainer == null) {
        break missingId;
      }

      id = R.id.tds_bubble_pending_view_stub;
      ViewStub tdsBubblePendingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubblePendingViewStub == null) {
        break missingId;
      }

      return new TdsItemBubbleBaseAttachedBinding((ConstraintLayout) rootView,
          tdsBubbleCardContainer, tdsBubbleCardInner, tdsBubbleContainer,
          tdsBubbleContentContainer, tdsBubblePendingViewStub);
    }
    // Reached only after a break, with id already set to the id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
