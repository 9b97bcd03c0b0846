/*
 * Binds the ima_ad_controls layout, a FrameLayout root with one required play-pause child; inflate
 * creates it detached, optionally attaches it, and passes it to bind.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView;
import com.dratemex.mobile.client.android.unifiedplayer.ui.R;

public final class ImaAdControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final com.dratemex.mobile.client.android.player.ui.PlayPauseControlView imaAdPlayPause;

  private ImaAdControlsBinding(@NonNull FrameLayout rootView,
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
    // Inflating detached keeps root as the layout's FrameLayout; attaching through the inflater
    // would return the parent.
    View root = inflater.inflate(R.layout.ima_ad_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImaAdControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; id stays set so the throw below can name it if the lookup fails.
      id = R.id.ima_ad_play_pause;
      PlayPauseControlView imaAdPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imaAdPlayPause == null) {
        break missingId;
      }

      // The root is cast only after the child is found, and a root that is not a FrameLayout
      // throws ClassCastException.
      return new ImaAdControlsBinding((FrameLayout) rootView, imaAdPlayPause);
    }
    // Reached only through the break, turning the ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
