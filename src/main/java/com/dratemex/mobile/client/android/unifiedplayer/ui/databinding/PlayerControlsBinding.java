/*
 * Binds the player controls layout, which is added into an existing parent rather than standing on
 * its own. inflate adds the layout's content to parent and then binds parent itself, so getRoot
 * returns the caller's container. bind then finds the play orb view under that container.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView;
import com.dratemex.mobile.client.android.unifiedplayer.ui.R;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlayOrbControlView playOrbView;

  private PlayerControlsBinding(@NonNull View rootView,
      @NonNull PlayOrbControlView playOrbView) {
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
    // The two-argument inflate attaches to parent because parent is non-null, which is why no
    // overload without a parent exists.
    inflater.inflate(R.layout.player_controls, parent);
    // Binding parent rather than the inflate result makes the caller's container the root of the
    // binding.
    return bind(parent);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If play_orb_view is absent, id still holds its value, and the code after the block turns it
    // into a NullPointerException naming the resource.
    missingId: {
      id = R.id.play_orb_view;
      PlayOrbControlView playOrbView = ViewBindings.findChildViewById(rootView, id);
      if (playOrbView == null) {
        break missingId;
      }

      return new PlayerControlsBinding(rootView, playOrbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
