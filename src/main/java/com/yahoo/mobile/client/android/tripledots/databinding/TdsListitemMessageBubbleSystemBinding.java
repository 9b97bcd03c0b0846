/*
 * Binds the tds_listitem_message_bubble_system layout: a FrameLayout root with a single TextView
 * child. inflate produces the root detached and optionally adds it to the given parent, then bind
 * looks up the one child by id and builds the instance. A missing child raises a
 * NullPointerException with the resource name; a root that is not a FrameLayout raises a
 * ClassCastException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_listitem_message_bubble_system layout.
 */
public final class TdsListitemMessageBubbleSystemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the only child view exposed, and it is non-null once bind returns.
   */
  @NonNull
  public final TextView tdsTvListitemMessageBubbleSystemMessage;

  private TdsListitemMessageBubbleSystemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tdsTvListitemMessageBubbleSystemMessage) {
    this.rootView = rootView;
    this.tdsTvListitemMessageBubbleSystemMessage = tdsTvListitemMessageBubbleSystemMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build params from, and the
    // caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate is detached so that root is the FrameLayout itself rather than the parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleSystemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_tv_listitem_message_bubble_system_message;
      // A view with this id that is not a TextView fails with ClassCastException at this
      // assignment.
      TextView tdsTvListitemMessageBubbleSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemMessageBubbleSystemMessage == null) {
        break missingId;
      }

      // The cast waits until the child is found, so a missing child is reported before a wrong
      // root type.
      return new TdsListitemMessageBubbleSystemBinding((FrameLayout) rootView,
          tdsTvListitemMessageBubbleSystemMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
