/*
 * Binds a small layout whose ConstraintLayout root holds a single MaterialButton,
 * tdsFragmentTopicChannelSeeMore. The inflate overloads create the tree from
 * R.layout.tds_fragment_topic_channel_bottom and pass it to bind. bind either finds the button and
 * returns a binding or throws naming its id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentTopicChannelBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsFragmentTopicChannelSeeMore;

  private TdsFragmentTopicChannelBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsFragmentTopicChannelSeeMore) {
    this.rootView = rootView;
    this.tdsFragmentTopicChannelSeeMore = tdsFragmentTopicChannelSeeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentTopicChannelBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentTopicChannelBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_topic_channel_bottom, parent, false);
    // Attaching needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentTopicChannelBottomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in "id" for the error message.
    int id;
    // With one required view, this block either returns a binding or breaks with id set to
    // R.id.tds_fragment_topic_channel_see_more.
    missingId: {
      id = R.id.tds_fragment_topic_channel_see_more;
      MaterialButton tdsFragmentTopicChannelSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentTopicChannelSeeMore == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new TdsFragmentTopicChannelBottomBinding((ConstraintLayout) rootView,
          tdsFragmentTopicChannelSeeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
