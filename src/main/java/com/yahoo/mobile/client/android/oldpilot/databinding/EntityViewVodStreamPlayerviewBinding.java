/*
 * Binds the player layout, whose root is an AbuPlayerView, to typed fields for its share button,
 * pop-out control and controls layout. A caller either inflates the layout through one of the two
 * inflate methods, which hand the new root to bind, or passes an existing root straight to bind.
 * bind resolves each child by ID and either returns a binding with every field set or throws, so a
 * returned binding never holds a null field.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.ControlsLayout;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPopOutControlView;
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView;
import com.yahoo.mobile.client.android.abu.video.playerview.AbuShareControlView;
import com.yahoo.mobile.client.android.oldpilot.R;

/** A view binding class for layout file entity_view_vod_stream_playerview.xml. */
public final class EntityViewVodStreamPlayerviewBinding implements ViewBinding {
  /** The root view of this generated binding class. */
  @NonNull private final AbuPlayerView rootView;

  /** The view to be bound with this binding instance. */
  @NonNull public final AbuShareControlView abuPlayerviewShareButton;

  /** The view to be bound with this binding instance. */
  @NonNull public final UnifiedPopOutControlView popOutControlView;

  /** The view to be bound with this binding instance. */
  @NonNull public final AbuPlayerView simpleArrowplayerView;

  /** The view to be bound with this binding instance. */
  @NonNull public final ControlsLayout vdmsPlayerControls;

  @NonNull
  public static EntityViewVodStreamPlayerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewVodStreamPlayerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a given parent still
    // supplies layout params; attaching happens only through the addView below, so a true
    // attachToParent expects a non-null parent.
    final @NonNull View root =
        inflater.inflate(R.layout.entity_view_vod_stream_playerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public AbuPlayerView getRoot() {
    return rootView;
  }

  private EntityViewVodStreamPlayerviewBinding(@NonNull AbuPlayerView rootView,
      @NonNull AbuShareControlView abuPlayerviewShareButton,
      @NonNull UnifiedPopOutControlView popOutControlView,
      @NonNull AbuPlayerView simpleArrowplayerView, @NonNull ControlsLayout vdmsPlayerControls) {
    this.rootView = rootView;
    this.abuPlayerviewShareButton = abuPlayerviewShareButton;
    this.popOutControlView = popOutControlView;
    this.simpleArrowplayerView = simpleArrowplayerView;
    this.vdmsPlayerControls = vdmsPlayerControls;
  }

  @NonNull
  public static EntityViewVodStreamPlayerviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block on
    // the first null leaves id naming exactly the view that was missing.
    missingId: {
      id = R.id.abu_playerview_share_button;
      AbuShareControlView abuPlayerviewShareButton = ViewBindings.findChildViewById(rootView, id);
      if (abuPlayerviewShareButton == null) {
        break missingId;
      }

      id = R.id.pop_out_control_view;
      UnifiedPopOutControlView popOutControlView = ViewBindings.findChildViewById(rootView, id);
      if (popOutControlView == null) {
        break missingId;
      }

      // The root itself fills this field, so simpleArrowplayerView and getRoot() return the same
      // object; a root that is not an AbuPlayerView fails here with a ClassCastException, not the
      // missing-ID error.
      AbuPlayerView simpleArrowplayerView = (AbuPlayerView) rootView;

      id = R.id.vdms_player_controls;
      ControlsLayout vdmsPlayerControls = ViewBindings.findChildViewById(rootView, id);
      if (vdmsPlayerControls == null) {
        break missingId;
      }

      return new EntityViewVodStreamPlayerviewBinding((AbuPlayerView) rootView,
          abuPlayerviewShareButton, popOutControlView, simpleArrowplayerView, vdmsPlayerControls);
    }
    // Reached only through a break, so the last assigned ID is turned into its resource name for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
