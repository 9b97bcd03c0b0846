/*
 * Binds the tds_listitem_message_bubble_text layout. Its LinearLayout root doubles as
 * tdsVgListitemMessageBubbleText and holds a content TextView and a FrameLayout link container.
 * bind casts the root first, then finds the two children by id in order, and builds the instance
 * only when both exist. Failures differ by step: a wrong root type throws ClassCastException
 * before any lookup, a missing child throws NullPointerException naming its id, and a child of the
 * wrong class throws ClassCastException at its assignment.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_listitem_message_bubble_text layout; the root carries the
 * tds_vg_listitem_message_bubble_text id, so that field and getRoot() are one view.
 */
public final class TdsListitemMessageBubbleTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tdsVgListitemMessageBubbleText;

  @NonNull
  public final TextView tdsTvListitemMessageBubbleTextContent;

  /**
   * A view with this id must be a FrameLayout or the typed lookup fails.
   */
  @NonNull
  public final FrameLayout tdsVgListitemMessageBubbleLinkContainer;

  /**
   * Reached only from bind, which passes the cast root twice.
   */
  private TdsListitemMessageBubbleTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tdsVgListitemMessageBubbleText,
      @NonNull TextView tdsTvListitemMessageBubbleTextContent,
      @NonNull FrameLayout tdsVgListitemMessageBubbleLinkContainer) {
    this.rootView = rootView;
    this.tdsVgListitemMessageBubbleText = tdsVgListitemMessageBubbleText;
    this.tdsTvListitemMessageBubbleTextContent = tdsTvListitemMessageBubbleTextContent;
    this.tdsVgListitemMessageBubbleLinkContainer = tdsVgListitemMessageBubbleLinkContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as a null parent with no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate keeps root as the LinearLayout that bind casts; attaching is a separate
    // step below.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_text, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleTextBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // This cast comes before id is ever set, so a wrong root type escapes as ClassCastException
      // and never reaches the missing-id message.
      LinearLayout tdsVgListitemMessageBubbleText = (LinearLayout) rootView;

      // The content view is checked before the link container; if both are absent, the message
      // names tds_tv_listitem_message_bubble_text_content.
      id = R.id.tds_tv_listitem_message_bubble_text_content;
      TextView tdsTvListitemMessageBubbleTextContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvListitemMessageBubbleTextContent == null) {
        break missingId;
      }

      id = R.id.tds_vg_listitem_message_bubble_link_container;
      FrameLayout tdsVgListitemMessageBubbleLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgListitemMessageBubbleLinkContainer == null) {
        break missingId;
      }

      return new TdsListitemMessageBubbleTextBinding((LinearLayout) rootView,
          tdsVgListitemMessageBubbleText, tdsTvListitemMessageBubbleTextContent,
          tdsVgListitemMessageBubbleLinkContainer);
    }
    // Resolving the name needs rootView's Resources; the message carries the full resource name of
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
