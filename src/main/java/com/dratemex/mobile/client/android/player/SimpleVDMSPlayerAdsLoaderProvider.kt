package com.dratemex.mobile.client.android.player

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.ads.AdsLoader

/**
 * Supplies the player's ads loader for a media item's ads configuration.
 */
class SimpleVDMSPlayerAdsLoaderProvider(@JvmField val player:SimpleVDMSPlayer):AdsLoader.Provider {

    /**
     * Every configuration is handed to the same player, so which ads loader comes back is decided
     * by the player, not by this provider.
     */
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader {
        return player.getAdsLoader(adsConfiguration)
    }
}
