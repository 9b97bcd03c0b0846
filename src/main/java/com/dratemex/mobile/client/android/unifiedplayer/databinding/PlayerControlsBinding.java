/*
 * Binds the player controls layout, which is inflated directly into a required parent, and exposes
 * the play orb control found beneath that parent.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView;
import com.dratemex.mobile.client.android.unifiedplayer.R;

public final class PlayerControlsBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view given to bind, not a view created from the
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final PlayOrbControlView playOrbView;

  public PlayerControlsBinding(@NonNull View rootView, @NonNull PlayOrbControlView playOrbView) {
    this.rootView = rootView;
    this.playOrbView = playOrbView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate form attaches the layout's views to parent, so parent, not a new root, is
    // passed to bind and searched for the play orb.
    inflater.inflate(R.layout.player_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // If play_orb_view is absent, the break leaves id set to that ID and the error below reports
    // its resource name.
    missingId: {
      id = R.id.play_orb_view;
      PlayOrbControlView playOrbView =
          (PlayOrbControlView) ViewBindings.findChildViewById(rootView, id);
      if (playOrbView == null) {
        break missingId;
      }

      return new PlayerControlsBinding(rootView, playOrbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
