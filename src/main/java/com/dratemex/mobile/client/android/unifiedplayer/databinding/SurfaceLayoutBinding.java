/*
 * Binds the surface layout, which is inflated straight into a required parent, and exposes the
 * double-tap seek overlay and seek view found beneath that parent. Both children are required:
 * bind builds the binding only when each lookup succeeds, and otherwise throws with the missing
 * ID's resource name.
 */
package com.dratemex.mobile.client.android.unifiedplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay;
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView;
import com.dratemex.mobile.client.android.unifiedplayer.R;

public final class SurfaceLayoutBinding implements ViewBinding {
  /**
   * The parent the layout was inflated into, or whichever view was passed to bind.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay;

  @NonNull
  public final DoubleTapToSeekView vdmsPlayerDoubleTap;

  public SurfaceLayoutBinding(@NonNull View rootView,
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
    // Attaches the inflated views to parent; the call's return value is not kept, and parent
    // becomes the binding's root.
    inflater.inflate(R.layout.surface_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static SurfaceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, overlay first, and stop at the first failure: if both children are
    // absent, id stays double_tap_animation_overlay and only that name is reported.
    missingId: {
      id = R.id.double_tap_animation_overlay;
      DoubleTapToSeekAnimationOverlay doubleTapAnimationOverlay =
          (DoubleTapToSeekAnimationOverlay) ViewBindings.findChildViewById(rootView, id);
      if (doubleTapAnimationOverlay == null) {
        break missingId;
      }

      id = R.id.vdms_player_double_tap;
      DoubleTapToSeekView vdmsPlayerDoubleTap =
          (DoubleTapToSeekView) ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerDoubleTap == null) {
        break missingId;
      }

      return new SurfaceLayoutBinding(rootView, doubleTapAnimationOverlay, vdmsPlayerDoubleTap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
