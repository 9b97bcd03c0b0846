/*
 * Binds the surface layout's double-tap seek views inside a container supplied by the caller.
 * inflate adds the layout into parent and binds parent, so the binding's root is that container.
 * bind finds the animation overlay and then the double-tap view under it. Both references are
 * required, and the first one missing ends binding with a NullPointerException carrying its
 * resource name.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay;
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView;
import com.dratemex.mobile.client.android.unifiedplayer.ui.R;

public final class SurfaceLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay;

  @NonNull
  public final DoubleTapToSeekView vdmsPlayerDoubleTap;

  private SurfaceLayoutBinding(@NonNull View rootView,
      @NonNull DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay,
      @NonNull DoubleTapToSeekView vdmsPlayerDoubleTap) {
    this.rootView = rootView;
    this.doubleTapAnimationOverlay = doubleTapAnimationOverlay;
    this.vdmsPlayerDoubleTap = vdmsPlayerDoubleTap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SurfaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This attaches to parent at once. The returned view is not kept because the lookups in bind
    // search from parent.
    inflater.inflate(R.layout.surface_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static SurfaceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup. If the overlay exists but vdms_player_double_tap does not, the
    // message names vdms_player_double_tap rather than the overlay.
    missingId: {
      id = R.id.double_tap_animation_overlay;
      DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapAnimationOverlay == null) {
        break missingId;
      }

      id = R.id.vdms_player_double_tap;
      DoubleTapToSeekView vdmsPlayerDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerDoubleTap == null) {
        break missingId;
      }

      return new SurfaceLayoutBinding(rootView, doubleTapAnimationOverlay, vdmsPlayerDoubleTap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
