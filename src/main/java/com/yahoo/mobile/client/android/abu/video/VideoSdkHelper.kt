/*
 * Sets up the video player SDK at app start. initVideoSDK passes the Config's site id, yvap id and
 * device type to the SDK singleton, then gives it the shared content-gateway config and turns on
 * the player-prepare override.
 */
package com.yahoo.mobile.client.android.abu.video

import android.app.Application
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.ContentGatewayConfig
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerSdk
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk
import com.yahoo.mobile.client.share.logging.Log

object VideoSdkHelper {
    private const val TAG = "VideoSdkHelper"

    data class Config(val siteId: String, val devType: String, val yvapId: Int)

    /**
     * Built on first access and then reused by every later initVideoSDK call.
     */
    private val contentGatewayConfig: ContentGatewayConfig by lazy { createDefaultContentGatewayConfig() }

    private fun createDefaultContentGatewayConfig(): ContentGatewayConfig {
        return ContentGatewayConfig(clientHeader = "twmedia:app_fp", useContentGateway = true)
    }

    // Initialize Yahoo VideoSDK media player
    fun initVideoSDK(application: Application, config: Config) {
        val videoSdk = YVideoSdk.getInstance()

        videoSdk.init(application, config.siteId, config.yvapId, config.devType,
                object : UnifiedPlayerSdk.UnifiedPlayerSdkConfigListener {
                    override fun onSetupComplete() {
                        Log.d(TAG, "Video SDK setup Complete!")
                    }
                })

        // Applied right after init returns. The setup listener only logs, so this step does not
        // wait for onSetupComplete.
        videoSdk.setContentGatewayInfo(contentGatewayConfig)

        PlayerRepository.INSTANCE.setPlayerPrepareOverride(true)
    }
}
