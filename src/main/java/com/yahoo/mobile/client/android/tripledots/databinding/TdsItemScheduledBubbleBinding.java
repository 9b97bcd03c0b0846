/*
 * Binds the root CardView of the tds_item_scheduled_bubble layout to six children: three text
 * views, a MessagePreviewLayout, a nested CardView and a MaterialButton. bind looks up each child
 * by id in a fixed order and stops at the first that is absent, throwing with that child's
 * resource name. When every lookup succeeds, it passes the root and all six children to the
 * private constructor. inflate creates the view tree from the layout and then runs bind on its
 * root, so both entry points apply the same checks.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessagePreviewLayout;

public final class TdsItemScheduledBubbleBinding implements ViewBinding {
  /**
   * Returned by getRoot with the CardView type; this is the outer card and is separate from the
   * nested preview card field below.
   */
  @NonNull private final CardView rootView;

  @NonNull public final TextView tdsScheduledBubbleCount;

  @NonNull public final MessagePreviewLayout tdsScheduledBubblePreview;

  @NonNull public final CardView tdsScheduledBubblePreviewCard;

  @NonNull public final TextView tdsScheduledBubbleTime;

  @NonNull public final TextView tdsScheduledBubbleTitle;

  @NonNull public final MaterialButton tdsScheduledBubbleTrashIcon;

  private TdsItemScheduledBubbleBinding(@NonNull CardView rootView,
      @NonNull TextView tdsScheduledBubbleCount,
      @NonNull MessagePreviewLayout tdsScheduledBubblePreview,
      @NonNull CardView tdsScheduledBubblePreviewCard, @NonNull TextView tdsScheduledBubbleTime,
      @NonNull TextView tdsScheduledBubbleTitle,
      @NonNull MaterialButton tdsScheduledBubbleTrashIcon) {
    this.rootView = rootView;
    this.tdsScheduledBubbleCount = tdsScheduledBubbleCount;
    this.tdsScheduledBubblePreview = tdsScheduledBubblePreview;
    this.tdsScheduledBubblePreviewCard = tdsScheduledBubblePreviewCard;
    this.tdsScheduledBubbleTime = tdsScheduledBubbleTime;
    this.tdsScheduledBubbleTitle = tdsScheduledBubbleTitle;
    this.tdsScheduledBubbleTrashIcon = tdsScheduledBubbleTrashIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemScheduledBubbleBinding bind(@NonNull View view) {
    // Holds whichever id was tried last; after a break it is exactly the id whose lookup returned
    // null.
    int id;
    // Breaking out skips the remaining lookups and the return. For example, if the count view is
    // found but the preview is not, id still holds the id of tds_scheduled_bubble_preview, and the
    // message names that view.
    missingId:
      {
        id = R.id.tds_scheduled_bubble_count;
        TextView tdsScheduledBubbleCount = ViewBindings.findChildViewById(view, id);
        if (tdsScheduledBubbleCount == null) {
          break missingId;
        }

        id = R.id.tds_scheduled_bubble_preview;
        // The declared type of the local sets the class expected from the generic lookup; a view
        // with this id but a different class fails at this assignment with a ClassCastException.
        MessagePreviewLayout tdsScheduledBubblePreview = ViewBindings.findChildViewById(view, id);
        if (tdsScheduledBubblePreview == null) {
          break missingId;
        }

        id = R.id.tds_scheduled_bubble_preview_card;
        CardView tdsScheduledBubblePreviewCard = ViewBindings.findChildViewById(view, id);
        if (tdsScheduledBubblePreviewCard == null) {
          break missingId;
        }

        id = R.id.tds_scheduled_bubble_time;
        TextView tdsScheduledBubbleTime = ViewBindings.findChildViewById(view, id);
        if (tdsScheduledBubbleTime == null) {
          break missingId;
        }

        id = R.id.tds_scheduled_bubble_title;
        TextView tdsScheduledBubbleTitle = ViewBindings.findChildViewById(view, id);
        if (tdsScheduledBubbleTitle == null) {
          break missingId;
        }

        id = R.id.tds_scheduled_bubble_trash_icon;
        MaterialButton tdsScheduledBubbleTrashIcon = ViewBindings.findChildViewById(view, id);
        if (tdsScheduledBubbleTrashIcon == null) {
          break missingId;
        }

        // The cast requires the bound view to be a CardView; every child field has passed its null
        // check by this point.
        return new TdsItemScheduledBubbleBinding((CardView) view, tdsScheduledBubbleCount,
            tdsScheduledBubblePreview, tdsScheduledBubblePreviewCard, tdsScheduledBubbleTime,
            tdsScheduledBubbleTitle, tdsScheduledBubbleTrashIcon);
      }
    String missingId = view.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, not the numeric id, so
    // the failing view can be read from the log.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemScheduledBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to build layout params for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemScheduledBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_scheduled_bubble, parent, false);
    // Attaching here, rather than through inflate's own flag, means the view is added only after
    // inflation, and bind then runs on the same root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
