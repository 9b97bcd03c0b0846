/*
 * Fullscreen video activity that inflates R.layout.oath_player_layout and uses its
 * simple_arrowplayer_view as the player view. The companion create overloads build the launching
 * Intent in layers. Each overload delegates to a shorter one and adds its own extras on top,
 * starting from PLAYER_ID. Every Intent therefore carries the player id, and each longer overload
 * also carries all the extras of the shorter ones.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.content.Intent
import android.view.View

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.unifiedplayer.R

class UnifiedFullScreenVideoActivity : FullscreenVideoActivity() {
   override fun setupPlayerView() {
      setContentView(R.layout.oath_player_layout)
      // The layout must declare simple_arrowplayer_view as a PlayerView, or this cast throws.
      val playerView = findViewById<View>(R.id.simple_arrowplayer_view) as PlayerView
      this.playerView = playerView
   }

   companion object {
      fun create(context: Context?, player: VDMSPlayer): Intent {
         return Intent(context, UnifiedFullScreenVideoActivity::class.java)
            .putExtra("PLAYER_ID", player.playerId)
      }

      fun create(context: Context?, player: VDMSPlayer, launchInLandScape: Boolean): Intent {
         return create(context, player).putExtra("LaunchInLandscape", launchInLandScape)
      }

      fun create(
         context: Context?,
         player: VDMSPlayer,
         launchInLandScape: Boolean,
         behaviorClass: Class<out PlayerViewBehavior?>,
         networkType: NetworkAutoPlayConnectionRule.Type
      ): Intent {
         // The behavior class is stored only by its fully qualified name, while networkType is
         // stored as given.
         return create(context, player, launchInLandScape)
            .putExtra("BehaviorClass", behaviorClass.name)
            .putExtra("NetworkType", networkType)
      }

      fun create(
         context: Context?,
         player: VDMSPlayer,
         launchInLandScape: Boolean,
         behaviorClass: Class<out PlayerViewBehavior?>,
         networkType: NetworkAutoPlayConnectionRule.Type,
         engineState: VDMSPlayer.EngineState
      ): Intent {
         // The engine state is converted through FullscreenVideoActivity.getPlayerState before it
         // is stored.
         return create(context, player, launchInLandScape, behaviorClass, networkType)
            .putExtra("EngineState", FullscreenVideoActivity.getPlayerState(engineState))
      }

      @JvmOverloads
      fun create(
         context: Context?,
         player: VDMSPlayer,
         launchInLandScape: Boolean,
         behaviorClass: Class<out PlayerViewBehavior?>,
         networkType: NetworkAutoPlayConnectionRule.Type,
         engineState: VDMSPlayer.EngineState,
         targetOrientation: Int,
         finishInPortrait: Boolean = false
      ): Intent {
         return create(context, player, launchInLandScape, behaviorClass, networkType)
            .putExtra("EngineState", FullscreenVideoActivity.getPlayerState(engineState))
            .putExtra("TargetOrientation", targetOrientation)
            .putExtra("FinishInPortrait", finishInPortrait)
      }
   }
}
