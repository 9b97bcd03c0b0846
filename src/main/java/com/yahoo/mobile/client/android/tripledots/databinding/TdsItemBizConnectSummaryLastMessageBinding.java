/*
 * Wraps the inflated last-message summary card and gives typed access to its root CardView, two
 * text views, an info ConstraintLayout, a divider view and a MessagePreviewLayout. inflate turns
 * the layout resource into views and passes the root to bind. bind resolves the five children by
 * id in a fixed order and builds the instance only if it finds them all. Otherwise bind throws a
 * NullPointerException whose message carries the resource name of the first id that failed.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessagePreviewLayout;

public final class TdsItemBizConnectSummaryLastMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tdsMessageAction;

  @NonNull
  public final TextView tdsMessageDescription;

  @NonNull
  public final ConstraintLayout tdsMessageInfoContainer;

  @NonNull
  public final View tdsMessageInfoDivider;

  @NonNull
  public final MessagePreviewLayout tdsMessagePreview;

  private TdsItemBizConnectSummaryLastMessageBinding(@NonNull CardView rootView,
      @NonNull TextView tdsMessageAction, @NonNull TextView tdsMessageDescription,
      @NonNull ConstraintLayout tdsMessageInfoContainer, @NonNull View tdsMessageInfoDivider,
      @NonNull MessagePreviewLayout tdsMessagePreview) {
    this.rootView = rootView;
    this.tdsMessageAction = tdsMessageAction;
    this.tdsMessageDescription = tdsMessageDescription;
    this.tdsMessageInfoContainer = tdsMessageInfoContainer;
    this.tdsMessageInfoDivider = tdsMessageInfoDivider;
    this.tdsMessagePreview = tdsMessagePreview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemBizConnectSummaryLastMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBizConnectSummaryLastMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root instead of parent; attaching, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.tds_item_biz_connect_summary_last_message, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemBizConnectSummaryLastMessageBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // Order matters for the message: if tds_message_action and tds_message_preview were both
      // absent, the error names tds_message_action.
      id = R.id.tds_message_action;
      TextView tdsMessageAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageAction == null) {
        break missingId;
      }

      id = R.id.tds_message_description;
      TextView tdsMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageDescription == null) {
        break missingId;
      }

      id = R.id.tds_message_info_container;
      ConstraintLayout tdsMessageInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageInfoContainer == null) {
        break missingId;
      }

      id = R.id.tds_message_info_divider;
      View tdsMessageInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageInfoDivider == null) {
        break missingId;
      }

      id = R.id.tds_message_preview;
      // The lookup result is typed by the assignment, so a view under tds_message_preview that is
      // not a MessagePreviewLayout fails with ClassCastException here rather than with the
      // missing-view error.
      MessagePreviewLayout tdsMessagePreview = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessagePreview == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a CardView.
      return new TdsItemBizConnectSummaryLastMessageBinding((CardView) rootView, tdsMessageAction,
          tdsMessageDescription, tdsMessageInfoContainer, tdsMessageInfoDivider, tdsMessagePreview);
    }
    // id holds the failed lookup's id, because each check sets it before testing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
