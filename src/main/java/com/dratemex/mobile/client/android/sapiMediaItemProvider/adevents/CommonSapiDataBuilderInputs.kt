/*
 * Gathers the player, session, ad-break and caption values that a common SAPI BATS data record is
 * built from, and turns them into that record. Every value is a constructor property fulfilling
 * CommonDataBuilderInputsI, and build() hands the whole instance to CommonSapiBatsDataBuilder and
 * returns what that builder's build() yields.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.api.CommonDataBuilderInputsI
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.CommonSapiBatsDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * Four properties are var, so playerType, playerVersion, site and spaceId can be reassigned after
 * construction; because this is a data class, such a change also alters its equals and hashCode
 * results.
 */
@InternalApi
data class CommonSapiDataBuilderInputs(
    override val closedCaptionsAvailable: Boolean,
    override var playerType: String,
    override val videoPlayerEventTag: String,
    override val videoPlayerPlaybackEventTag: String,
    override var playerVersion: String,
    override val playerRendererType: String,
    override val playerLocation: String,
    override val randomValue: Int,
    override var site: String,
    override val region: String,
    override val nonceManagerInitMs: Long,
    override val palInit: Int,
    override val palInitErr: String,
    override var spaceId: String,
    override val source: String,
    override val bucketGroup: BucketGroup,
    override val om: Int,
    override val pal: Int,
    override val videoSessionId: String,
    override val playerSessionId: String,
    override val soundState: String,
    override val auto: Boolean,
    override val mediaItem: SapiMediaItem,
    override val breakItem: SapiBreakItem,
    override val positionMs: Long,
    override val playerSize: PlayerDimensions,
    override val currentPlaylistPosition: Int,
    override val taken: Int,
    override val rCode: Int,
    override val captionAvailable: Int,
    override val captionSetting: Int

): CommonDataBuilderInputsI {
    fun build(): CommonSapiBatsData {

       // A new builder is created on each call and given this instance itself, so any
       // reassignments to the var properties made before the call are reflected.
       return CommonSapiBatsDataBuilder(this)
           .build()
    }
}
