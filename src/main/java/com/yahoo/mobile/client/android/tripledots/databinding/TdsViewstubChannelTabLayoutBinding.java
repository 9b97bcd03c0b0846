/*
 * Wraps a layout whose top-level view is a ChannelTabLayout, exposing no child fields and only a
 * typed getRoot. inflate builds the view detached, optionally attaches it to a parent, then passes
 * it to bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.ChannelTabLayout;

public final class TdsViewstubChannelTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ChannelTabLayout rootView;

  private TdsViewstubChannelTabLayoutBinding(@NonNull ChannelTabLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ChannelTabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewstubChannelTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Free-standing form with no parent; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewstubChannelTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_viewstub_channel_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewstubChannelTabLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the cast below are the only checks; a root
    // of another type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TdsViewstubChannelTabLayoutBinding((ChannelTabLayout) rootView);
  }
}
