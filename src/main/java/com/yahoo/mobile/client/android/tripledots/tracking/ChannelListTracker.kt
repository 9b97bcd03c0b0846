/*
 * Sends analytics events for the channel list screen: more-menu clicks and displays, mark
 * confirmations, search bar clicks and a guarded screen view. Each method starts an event with the
 * inherited createEvent, chains its fields and sends it. Nullable arguments are attached only when
 * present.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

internal class ChannelListTracker(lifecycle: Lifecycle) : Tracker(lifecycle, TrackScreen.ChannelList) {

    fun logMoreClick(
        linkName: String = "",
        type: TrackTargetType = TrackTargetType.None,
        entity: TDSBizConnectEntity? = null,
        position: Int? = null
    ) {
        createEvent(TrackEventName.ChannelListMoreClick)
            .withTargetType(type)
            .withLinkName(linkName).apply {
                // The entity id, alias and position are attached only when non-null, so a call
                // with default arguments sends just the target type and link name.
                entity?.id?.let { withEntityId(it) }
                entity?.alias?.let { withAliasId(it) }
                position?.let { withPosition(it) }
            }
            .send()
    }

    /**
     * Sends the same event name as logMoreClick, but described with section, link and position
     * fields instead of target type and entity.
     */
    fun logMoreClickV2(pSec: String, sec: String, pl1: String? = null, pl2: String? = null, slk: String? = null, cpos: Int? = null, elm: String? = null) {
        createEvent(TrackEventName.ChannelListMoreClick)
            .withPSec(pSec).withSec(sec)
            .apply {
                pl1?.let { withPl1(it) }
                pl2?.let { withPl2(it) }
                slk?.let { withSlk(it) }
                cpos?.let { withCpos(it) }
                elm?.let { withElm(it) }
            }
            .send()
    }

    fun logMoreDisplayed(type: TrackTargetType) {
        createEvent(TrackEventName.ChannelListMoreDisplay).withTargetType(type).send()
    }

    fun logMoreMarkClick(hasTag: Boolean, hasMemo: Boolean) {
        // Maps the two flags to one target type, e.g. hasTag=true and hasMemo=false gives Flag;
        // false for both gives None.
        val type = when {
            hasTag && hasMemo -> TrackTargetType.Both
            hasTag && !hasMemo -> TrackTargetType.Flag
            !hasTag && hasMemo -> TrackTargetType.Comment
            else -> TrackTargetType.None
        }
        createEvent(TrackEventName.ChannelListMoreMarkClick)
            .withTargetType(type)
            .withLinkName(TrackLinkName.Confirm)
            .send()
    }

    fun logScreenIfRequired() {
        if (screenViewLogged) return
        // Uses the single-argument createScreenView and adds only the ChannelList section; the
        // flag is set only when screen is non-null.
        screen?.let {
            createScreenView(it)
                    .withPSec(TrackSection.ChannelList.i13nValue)
                    .send()
            screenViewLogged = true
        }
    }

    fun logSearchBarClick() {
        createEvent(TrackEventName.SearchBarClick)
                .withTargetType(TrackTargetType.ChannelList)
                .send()
    }
}
