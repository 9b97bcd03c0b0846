/*
 * Binds the playback controls bar layout, whose root is a LinearLayout, to typed fields for its
 * fullscreen toggle, play/pause button, play-time display and bottom toolbar. Either inflate
 * method creates the view and passes it to bind, which can also be called with a view inflated
 * elsewhere. bind checks each required child in a fixed order and throws on the first one it
 * cannot find, so a returned binding always has every field set.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView;
import com.dratemex.mobile.client.android.player.ui.PlayTimeControlView;
import com.yahoo.mobile.client.android.abu.video.playerview.AbuFullscreenToggleControlView;
import com.yahoo.mobile.client.android.oldpilot.R;

/** A view binding class for layout file entity_view_vod_stream_playerview_content_controls.xml. */
public final class EntityViewVodStreamPlayerviewContentControlsBinding implements ViewBinding {
  /** The root view of this generated binding class. */
  @NonNull private final LinearLayout rootView;

  /** The view to be bound with this binding instance. */
  @NonNull public final LinearLayout entityVodstreamPlayerviewContentControls;

  /** The view to be bound with this binding instance. */
  @NonNull public final AbuFullscreenToggleControlView entityVodstreamPlayerviewFullscreenToggle;

  /** The view to be bound with this binding instance. */
  @NonNull public final PlayPauseControlView playPause;

  /** The view to be bound with this binding instance. */
  @NonNull public final PlayTimeControlView playTimeControl;

  /** The view to be bound with this binding instance. */
  @NonNull public final Toolbar playerBottomToolbar;

  @NonNull
  public static EntityViewVodStreamPlayerviewContentControlsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Form with no parent: the inflated root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewVodStreamPlayerviewContentControlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so this method controls attachment itself; when
    // attachToParent is true the root is added to parent after inflation and before binding.
    final @NonNull View root =
        inflater.inflate(R.layout.entity_view_vod_stream_playerview_content_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object held in entityVodstreamPlayerviewContentControls, since
    // bind passes the root for both.
    return rootView;
  }

  private EntityViewVodStreamPlayerviewContentControlsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout entityVodstreamPlayerviewContentControls,
      @NonNull AbuFullscreenToggleControlView entityVodstreamPlayerviewFullscreenToggle,
      @NonNull PlayPauseControlView playPause, @NonNull PlayTimeControlView playTimeControl,
      @NonNull Toolbar playerBottomToolbar) {
    this.rootView = rootView;
    this.entityVodstreamPlayerviewContentControls = entityVodstreamPlayerviewContentControls;
    this.entityVodstreamPlayerviewFullscreenToggle = entityVodstreamPlayerviewFullscreenToggle;
    this.playPause = playPause;
    this.playTimeControl = playTimeControl;
    this.playerBottomToolbar = playerBottomToolbar;
  }

  @NonNull
  public static EntityViewVodStreamPlayerviewContentControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is reused as this field instead of being looked up; this cast runs before any ID
      // is assigned, so a root of another type raises ClassCastException and never reaches the
      // missing-ID path below.
      LinearLayout entityVodstreamPlayerviewContentControls = (LinearLayout) rootView;

      // Children are checked in this order; if both the toggle and the toolbar are missing, only
      // the toggle's ID is reported, because the first break ends the block.
      id = R.id.entity_vodstream_playerview_fullscreen_toggle;
      AbuFullscreenToggleControlView entityVodstreamPlayerviewFullscreenToggle = ViewBindings.findChildViewById(rootView, id);
      if (entityVodstreamPlayerviewFullscreenToggle == null) {
        break missingId;
      }

      id = R.id.play_pause;
      PlayPauseControlView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.play_time_control;
      PlayTimeControlView playTimeControl = ViewBindings.findChildViewById(rootView, id);
      if (playTimeControl == null) {
        break missingId;
      }

      id = R.id.player_bottom_toolbar;
      Toolbar playerBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomToolbar == null) {
        break missingId;
      }

      return new EntityViewVodStreamPlayerviewContentControlsBinding((LinearLayout) rootView,
          entityVodstreamPlayerviewContentControls, entityVodstreamPlayerviewFullscreenToggle,
          playPause, playTimeControl, playerBottomToolbar);
    }
    // Only reachable through a break, so id holds the failed lookup's ID, which getResourceName
    // turns into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
