/*
 * Binds the ad controls layout, whose FrameLayout root holds one play/pause control, to a typed
 * holder. inflate builds the view tree from the layout and passes its root to bind, which finds
 * the control by id and throws if it is absent; bind can also be called directly on a tree that is
 * already inflated.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView;
import com.dratemex.mobile.client.android.unifiedplayer.R;

public final class ImaAdControlsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PlayPauseControlView imaAdPlayPause;

  public ImaAdControlsBinding(@NonNull FrameLayout rootView,
      @NonNull PlayPauseControlView imaAdPlayPause) {
    this.rootView = rootView;
    this.imaAdPlayPause = imaAdPlayPause;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImaAdControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImaAdControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root rather than the parent;
    // the parent, which must be non-null when attachToParent is true, is then added to by hand.
    View root = inflater.inflate(R.layout.ima_ad_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImaAdControlsBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup fails, the break skips the return and the id set just before is named in the
    // thrown exception.
    missingId: {
      id = R.id.ima_ad_play_pause;
      PlayPauseControlView imaAdPlayPause =
          (PlayPauseControlView) ViewBindings.findChildViewById(rootView, id);
      if (imaAdPlayPause == null) {
        break missingId;
      }

      return new ImaAdControlsBinding((FrameLayout) rootView, imaAdPlayPause);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
