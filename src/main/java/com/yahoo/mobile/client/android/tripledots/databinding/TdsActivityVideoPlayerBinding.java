/*
 * Binds the full-screen video player layout, whose root FrameLayout also serves as the player
 * container, so callers get typed access to it without looking views up. Both inflate methods end
 * in bind, and callers that already hold the root view can call bind directly.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tdsFullScreenPlayerContainer;

  private TdsActivityVideoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tdsFullScreenPlayerContainer) {
    this.rootView = rootView;
    this.tdsFullScreenPlayerContainer = tdsFullScreenPlayerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; a non-null parent only supplies layout params, and
    // addView below does the attaching. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.tds_activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsActivityVideoPlayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root itself is the container, so both fields hold one
    // object; a root that is not a FrameLayout fails here with ClassCastException.
    FrameLayout tdsFullScreenPlayerContainer = (FrameLayout) rootView;

    return new TdsActivityVideoPlayerBinding((FrameLayout) rootView, tdsFullScreenPlayerContainer);
  }
}
