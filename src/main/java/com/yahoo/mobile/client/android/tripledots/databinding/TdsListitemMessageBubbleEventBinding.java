/*
 * Wraps one inflated event list item and exposes its divider, image, two text views and root as
 * final fields. inflate creates the view tree and passes it to bind. bind looks up each child by
 * id in a fixed order and either returns a filled holder or throws, naming the first missing id.
 * The root must be a ConstraintLayout, and it is also stored as tdsRootContainer.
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

public final class TdsListitemMessageBubbleEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so the lookup in bind accepts any view class with this id.
   */
  @NonNull
  public final View tdsDividerMessageBubbleEvent;

  @NonNull
  public final ImageView tdsIvMessageBubbleEvent;

  /**
   * bind fills this with the root itself rather than a child, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout tdsRootContainer;

  @NonNull
  public final TextView tdsTvMessageBubbleEventAction;

  @NonNull
  public final TextView tdsTvMessageBubbleEventTitle;

  /**
   * Private, so instances exist only after bind has found all four child views non-null.
   */
  private TdsListitemMessageBubbleEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsDividerMessageBubbleEvent, @NonNull ImageView tdsIvMessageBubbleEvent,
      @NonNull ConstraintLayout tdsRootContainer, @NonNull TextView tdsTvMessageBubbleEventAction,
      @NonNull TextView tdsTvMessageBubbleEventTitle) {
    this.rootView = rootView;
    this.tdsDividerMessageBubbleEvent = tdsDividerMessageBubbleEvent;
    this.tdsIvMessageBubbleEvent = tdsIvMessageBubbleEvent;
    this.tdsRootContainer = tdsRootContainer;
    this.tdsTvMessageBubbleEventAction = tdsTvMessageBubbleEventAction;
    this.tdsTvMessageBubbleEventTitle = tdsTvMessageBubbleEventTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. The view is added by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleEventBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first. A null result breaks out of this labeled block to the throw, with
    // id naming the missing view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.tds_divider_message_bubble_event;
      View tdsDividerMessageBubbleEvent = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerMessageBubbleEvent == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_bubble_event;
      ImageView tdsIvMessageBubbleEvent = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageBubbleEvent == null) {
        break missingId;
      }

      // This is a cast of the root, not a search, so id is not updated. A root of another type
      // fails with ClassCastException before the action and title lookups run.
      ConstraintLayout tdsRootContainer = (ConstraintLayout) rootView;

      id = R.id.tds_tv_message_bubble_event_action;
      TextView tdsTvMessageBubbleEventAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleEventAction == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_bubble_event_title;
      TextView tdsTvMessageBubbleEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleEventTitle == null) {
        break missingId;
      }

      // The root appears twice, once as the private root and once as tdsRootContainer.
      return new TdsListitemMessageBubbleEventBinding((ConstraintLayout) rootView,
          tdsDividerMessageBubbleEvent, tdsIvMessageBubbleEvent, tdsRootContainer,
          tdsTvMessageBubbleEventAction, tdsTvMessageBubbleEventTitle);
    }
    // Turns the numeric id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
