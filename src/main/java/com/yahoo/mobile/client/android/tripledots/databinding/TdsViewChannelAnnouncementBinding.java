/*
 * Binds a layout whose FrameLayout root holds one RecyclerView, exposing both through typed
 * accessors. inflate builds the layout detached, optionally adds it to a parent, and passes the
 * root to bind. bind either finds the RecyclerView below the root or throws, naming its id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_channel_announcement layout.
 */
public final class TdsViewChannelAnnouncementBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView tdsRvFragmentChannelAnnouncement;

  private TdsViewChannelAnnouncementBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView tdsRvFragmentChannelAnnouncement) {
    this.rootView = rootView;
    this.tdsRvFragmentChannelAnnouncement = tdsRvFragmentChannelAnnouncement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewChannelAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewChannelAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params. Attachment happens below,
    // and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.tds_view_channel_announcement, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewChannelAnnouncementBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // Searched below rootView only; a root that itself carries this id does not count.
      id = R.id.tds_rv_fragment_channel_announcement;
      RecyclerView tdsRvFragmentChannelAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvFragmentChannelAnnouncement == null) {
        break missingId;
      }

      // Reached only when the RecyclerView was found.
      return new TdsViewChannelAnnouncementBinding((FrameLayout) rootView,
          tdsRvFragmentChannelAnnouncement);
    }
    // With one lookup, id here is always R.id.tds_rv_fragment_channel_announcement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
