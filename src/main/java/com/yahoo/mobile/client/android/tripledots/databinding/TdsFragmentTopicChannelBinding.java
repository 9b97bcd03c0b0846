/*
 * Binds the topic channel layout, whose ConstraintLayout root is itself exposed as
 * tdsFragmentTopicChannel. Beside it the binding holds a FrameLayout container and a
 * TopicChannelHeaderView header. inflate builds the tree from R.layout.tds_fragment_topic_channel
 * and passes it to bind. bind throws a NullPointerException naming the first of the two children
 * it cannot find.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.TopicChannelHeaderView;

public final class TdsFragmentTopicChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView: the layout's outermost view.
   */
  @NonNull
  public final ConstraintLayout tdsFragmentTopicChannel;

  @NonNull
  public final FrameLayout tdsFragmentTopicChannelContainer;

  @NonNull
  public final TopicChannelHeaderView tdsFragmentTopicChannelHeader;

  private TdsFragmentTopicChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsFragmentTopicChannel,
      @NonNull FrameLayout tdsFragmentTopicChannelContainer,
      @NonNull TopicChannelHeaderView tdsFragmentTopicChannelHeader) {
    this.rootView = rootView;
    this.tdsFragmentTopicChannel = tdsFragmentTopicChannel;
    this.tdsFragmentTopicChannelContainer = tdsFragmentTopicChannelContainer;
    this.tdsFragmentTopicChannelHeader = tdsFragmentTopicChannelHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentTopicChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentTopicChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is what comes back; attaching happens in the
    // next step only when asked for.
    View root = inflater.inflate(R.layout.tds_fragment_topic_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentTopicChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in "id" for the error message.
    int id;
    missingId: {
      // The root is taken by cast instead of looked up, because findChildViewById searches only
      // beneath the view it is given and would not return the root itself. No id is set for this
      // step, so a wrong root type surfaces as a ClassCastException rather than the missing-view
      // message.
      ConstraintLayout tdsFragmentTopicChannel = (ConstraintLayout) rootView;

      id = R.id.tds_fragment_topic_channel_container;
      FrameLayout tdsFragmentTopicChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentTopicChannelContainer == null) {
        break missingId;
      }

      id = R.id.tds_fragment_topic_channel_header;
      TopicChannelHeaderView tdsFragmentTopicChannelHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentTopicChannelHeader == null) {
        break missingId;
      }

      return new TdsFragmentTopicChannelBinding((ConstraintLayout) rootView,
          tdsFragmentTopicChannel, tdsFragmentTopicChannelContainer, tdsFragmentTopicChannelHeader);
    }
    // Reached only through a break, with id holding the container's or the header's id, whichever
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
