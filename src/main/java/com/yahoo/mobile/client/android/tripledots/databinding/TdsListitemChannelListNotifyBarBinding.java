/*
 * Binds the two text views of the notify bar row layout to final fields. inflate inflates without
 * attaching, optionally adds the root to the parent, and passes it to bind. bind looks up both ids
 * in order and throws a NullPointerException naming the first one missing; otherwise it casts the
 * root to ConstraintLayout and builds the binding.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemChannelListNotifyBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsNotifyBar;

  @NonNull
  public final TextView tdsNotifyBarLink;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private TdsListitemChannelListNotifyBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsNotifyBar, @NonNull TextView tdsNotifyBarLink) {
    this.rootView = rootView;
    this.tdsNotifyBar = tdsNotifyBar;
    this.tdsNotifyBarLink = tdsNotifyBarLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemChannelListNotifyBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemChannelListNotifyBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, is what bind receives; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_listitem_channel_list_notify_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemChannelListNotifyBarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked first, so if both views are missing this id is the one reported.
      id = R.id.tds_notify_bar;
      TextView tdsNotifyBar = ViewBindings.findChildViewById(rootView, id);
      if (tdsNotifyBar == null) {
        break missingId;
      }

      id = R.id.tds_notify_bar_link;
      TextView tdsNotifyBarLink = ViewBindings.findChildViewById(rootView, id);
      if (tdsNotifyBarLink == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new TdsListitemChannelListNotifyBarBinding((ConstraintLayout) rootView, tdsNotifyBar,
          tdsNotifyBarLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
