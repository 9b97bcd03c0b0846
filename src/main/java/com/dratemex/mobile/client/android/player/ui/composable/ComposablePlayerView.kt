/*
 * Two composables host a PlayerView inside Compose through AndroidView. The first inflates a
 * layout resource and only forwards to callbacks when the resulting view is a PlayerView. The
 * second gets its view from a PlayerViewBuilder and casts it. On each update pass, both set the
 * muted flag and media item before running the caller's update, and both hand reset and release
 * through to the caller.
 */
package com.dratemex.mobile.client.android.player.ui.composable

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder

@Composable
fun ComposablePlayerView(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    modifier: Modifier = Modifier.fillMaxWidth(),
    context: Context,
    @LayoutRes layout: Int = R.layout.full_player_layout,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    initializeMuted: Boolean = false,
    onReset: ((PlayerView) -> Unit)? = null,
    onRelease: (PlayerView) -> Unit,
    update: (PlayerView) -> Unit
) {
    // If the inflated view is not a PlayerView, reset, release and update do nothing. With
    // attachToRoot true and a non-null root, inflate returns the root, so the callbacks are
    // skipped too.
    AndroidView(
        modifier = modifier,
        factory = {
            LayoutInflater.from(context).inflate(layout, root, attachToRoot)
        },
        onReset = { view -> (view as? PlayerView)?.let { onReset?.invoke(it) } },
        onRelease = { view -> (view as? PlayerView)?.let { onRelease(it) } },
        update = { view ->
            if (view is PlayerView) {
                view.apply {
                    setInitializeMuted(initializeMuted)
                    setMediaSource(mediaItem)
                }
                // Runs after the muted flag and media item are applied, so the caller sees a
                // configured view.
                update(view)
            }
        }
    )
}

@Composable
fun ComposablePlayerView(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    playerViewBuilder: PlayerViewBuilder,
    initializeMuted: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onReset: ((PlayerView) -> Unit)? = null,
    onRelease: (PlayerView) -> Unit,
    update: (PlayerView) -> Unit
) {
    // The builder must return a PlayerView, or the cast in factory throws.
    AndroidView(
        modifier = modifier,
        factory = {
            playerViewBuilder.build() as PlayerView
        },
        onReset = { onReset?.invoke(it) },
        onRelease = { onRelease(it) },
        update = { playerView ->
            playerView.apply {
                // These setters run again with the current arguments on every update pass, not
                // only when the view is first created.
                setInitializeMuted(initializeMuted)
                setMediaSource(mediaItem)
            }
            update(playerView)
        }
    )
}
