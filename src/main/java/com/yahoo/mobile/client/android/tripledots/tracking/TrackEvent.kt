package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectCategory

/**
 * It is the basic class used to send an I13N event in TripleDots SDK.
 * @property type The event type. It can be either an event or a screen view.
 * @property eventName The event name defined in [TrackEventName]
 * @property args The event parameters
 * @property trackingDelegate The tracking delegate used to send I13N
 * @property screen The tracking screen of this event
 */
class TrackEvent internal constructor(
    private val type: TrackEventType,
    private val eventName: String,
    private val args: TrackEventArgs,
    private val trackingDelegate: TDSTrackingDelegate,
    private val screen: TrackScreen? = null
) {

    /**
     * Throws IllegalStateException when the event was built without a screen.
     */
    private fun requireScreen() =
        checkNotNull(screen) { "screen is null" }

    private fun sendAsEvent(trackingDelegate: TDSTrackingDelegate) {
        trackingDelegate.logEvent(
            eventName = eventName,
            spaceId = lastScreen?.spaceId ?: 0,
            fromUserInteraction = true,
            params = args.paramMap,
            linkViews = null,
            sdkName = null
        )
    }

    private fun sendAsScreenView(trackingDelegate: TDSTrackingDelegate) {
        // A screen view needs both a screen and a spaceId, otherwise it throws
        // IllegalStateException before anything is logged.
        val screen = checkNotNull(screen) { "screen is missing" }
        trackingDelegate.logScreenView(
            eventName = eventName,
            spaceId = checkNotNull(screen.spaceId) { "spaceId is missing" },
            fromUserInteraction = true,
            parameters = args.paramMap,
            linkViews = null,
            sdkName = null
        )
    }

    /**
     * Sends the tracking event
     */
    fun send() {
        when (type) {
            TrackEventType.Event -> sendAsEvent(trackingDelegate)
            TrackEventType.ScreenView -> {
                // Set before sending so the follow-up sendAsEvent reports this screen's spaceId.
                lastScreen = screen
                sendAsScreenView(trackingDelegate)
                // A screen view is logged twice: once as a screen view and once as a plain event
                // with the same name and params.
                sendAsEvent(trackingDelegate)
            }
            else -> {
                // NOP
            }
        }
    }

    /**
     * Sets the tracking screen name
     */
    fun withScreenName() = apply {
        // Throws if there is no screen; call only on events created with one.
        args["screen_name"] = requireScreen().screenName
    }

    /**
     * Sets the tracking space id
     */
    fun withSpaceId() = apply {
        // A null spaceId is stored as the text "null".
        args["space_id"] = requireScreen().spaceId.toString()
    }

    /**
     * Sets the tracking p_sec
     */
    fun withPSec(value: String) = apply {
        args["p_sec"] = value
    }

    /**
     * Sets the tracking p_subsec
     */
    fun withPSubSec(value: String) = apply {
        args["p_subsec"] = value
    }

    /**
     * Sets the tracking sec
     */
    fun withSec(value: String) = apply {
        args["sec"] = value
    }

    /**
     * Sets the tracking elm
     */
    fun withElm(value: String) = apply {
        args["elm"] = value
    }

    /**
     * Sets the tracking slk
     */
    fun withSlk(value: String) = apply {
        args["slk"] = value
    }

    /**
     * Sets the tracking pl1
     */
    fun withPl1(value: String) = apply {
        args["pl1"] = value
    }

    /**
     * Sets the tracking pl2
     */
    fun withPl2(value: String) = apply {
        args["pl2"] = value
    }

    /**
     * Sets the tracking cpos
     */
    fun withCpos(value: Int) = apply {
        args["cpos"] = value.toString()
    }

    /**
     * Sets the tracking mpos
     */
    fun withMPos(value: Int) = apply {
        args["mpos"] = value.toString()
    }

    /**
     * Sets the tracking link name
     */
    fun withLinkName(value: String) = apply {
        args["link_name"] = value
    }

    /**
     * Sets the tracking link name
     */
    fun withLinkName(linkName: TrackLinkName) = withLinkName(linkName.i13nValue)

    /**
     * Sets the tracking entity id
     */
    fun withEntityId(value: String) = apply {
        args["entity_id"] = value
    }

    /**
     * Sets the tracking message id
     */
    fun withMessageId(value: String) = apply {
        args["message_id"] = value
    }

    /**
     * Sets the tracking channel name
     */
    fun withChannelName(value: String) = apply {
        args["channel_name"] = value
    }

    /**
     * Sets the tracking view percentage for video
     */
    fun withViewPercentage(value: String) = apply {
        args["view_percentage"] = value
    }

    /**
     * Sets the tracking position
     */
    fun withPosition(value: Int) = apply {
        args["position"] = value.toString()
    }

    /**
     * Sets the tracking message type
     */
    fun withMessageType(value: String) = apply {
        args["message_type"] = value
    }

    /**
     * Sets the tracking reaction type
     */
    fun withReactionType(value: String) = apply {
        args["reaction_type"] = value
    }

    /**
     * Sets the tracking message count
     */
    fun withMessageCounts(value: Int) = apply {
        args["message_counts"] = value.toString()
    }

    /**
     * Sets the tracking alias id
     */
    fun withAliasId(value: String) = apply {
        args["alias_id"] = value
    }

    /**
     * Sets the tracking channel type
     */
    fun withChannelType(value: String) = apply {
        args["channel_type"] = value
    }

    /**
     * Sets the tracking channel id
     */
    fun withChannelId(value: String) = apply {
        args["channel_id"] = value
    }

    /**
     * Sets the tracking time slot
     */
    fun withTimeSlot(value: Int) = apply {
        args["time_slot"] = value.toString()
    }

    /**
     * Sets the tracking days from now
     */
    fun withDayFromNow(value: Long) = apply {
        args["days_from_now"] = value.toString()
    }

    /**
     * Sets the tracking section
     */
    fun withSection(value: String) = apply {
        args["section"] = value
    }

    /**
     * Sets the tracking pstcat
     */
    fun withPstcat(value: String) = apply {
        args["pstcat"] = value
    }

    /**
     * Sets the tracking pstcat
     */
    fun withPstcat(categories: List<TDSBizConnectCategory>) = apply {
        // Categories are ordered by level and ids joined with commas; a null id is left out.
        args["pstcat"] = categories.convertToI13nValue()
    }

    /**
     * Sets the tracking video url
     */
    fun withVideoUrl(value: String) = apply {
        args["video_url"] = value
    }

    /**
     * Sets the tracking target type
     */
    fun withTargetType(type: String) = apply {
        args["target_type"] = type
    }


    /**
     * Sets the tracking target type
     */
    fun withTargetType(targetType: TrackTargetType) = withTargetType(targetType.i13nValue)

    companion object {
        const val TAG = "i13n"
    }
}
