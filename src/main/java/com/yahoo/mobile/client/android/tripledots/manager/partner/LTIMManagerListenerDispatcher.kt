/*
 * Relays SDK messaging callbacks to a group of registered wrap listeners. Because this class
 * extends the SDK listener base class, one instance can be handed to the SDK as its single
 * listener. Each override first runs the base-class behavior. It then calls the same method, with
 * the same arguments, on each queued listener whose isEnabled flag is true at that moment.
 * Listeners are added, removed or cleared through the three management methods. Those methods
 * share one concurrent queue with the dispatch loops, so registration may change from another
 * thread while a callback is being delivered.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.LTIMManagerListener
import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse
import com.syvatix.sdk.im.channels.LTChannelProfileResponse
import com.syvatix.sdk.im.channels.LTChannelUserProfileResponse
import com.syvatix.sdk.im.channels.LTCreateChannelResponse
import com.syvatix.sdk.im.channels.LTCreateNewsChannelResponse
import com.syvatix.sdk.im.channels.LTDismissChannelResponse
import com.syvatix.sdk.im.channels.LTInviteMemberResponse
import com.syvatix.sdk.im.channels.LTJoinChannelResponse
import com.syvatix.sdk.im.channels.LTKickMemberResponse
import com.syvatix.sdk.im.channels.LTLeaveChannelResponse
import com.syvatix.sdk.im.channels.LTMemberRoleResponse
import com.syvatix.sdk.im.channels.LTSetChannelMemberProfileResponse
import com.syvatix.sdk.im.message.LTCapabilityResponse
import com.syvatix.sdk.im.message.LTCastVoteResponse
import com.syvatix.sdk.im.message.LTCreateVoteResponse
import com.syvatix.sdk.im.message.LTDeleteAllMessagesResponse
import com.syvatix.sdk.im.message.LTDeleteChannelMessageResponse
import com.syvatix.sdk.im.message.LTDeleteMessagesResponse
import com.syvatix.sdk.im.message.LTMarkReadNewsResponse
import com.syvatix.sdk.im.message.LTMarkReadResponse
import com.syvatix.sdk.im.message.LTMeetSignalResponse
import com.syvatix.sdk.im.message.LTMessageResponse
import com.syvatix.sdk.im.message.LTNewsMessageResponse
import com.syvatix.sdk.im.message.LTRecallMessagesResponse
import com.syvatix.sdk.im.message.LTScheduledInDueTimeMessageResponse
import com.syvatix.sdk.im.message.LTScheduledMessageResponse
import com.syvatix.sdk.im.message.LTScheduledVoteResponse
import com.syvatix.sdk.im.message.LTSendMessageResponse
import com.syvatix.sdk.im.message.LTSetMessageAttrResponse
import com.syvatix.sdk.im.users.LTModifyUserProfileResponse
import com.syvatix.sdk.im.users.LTSetUserProfileResponse
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Delivery follows registration order, since the queue is iterated from head to tail. A listener
 * added during a dispatch may or may not receive that event, because the queue's iteration is
 * weakly consistent and never throws ConcurrentModificationException.
 */
class LTIMManagerListenerDispatcher : LTIMManagerListener() {

    /**
     * Appends without checking for duplicates. Adding the same instance twice makes it receive
     * every callback twice: one incoming message reaches it two times in a single dispatch.
     */
    fun addListener(listener: LTIMWrapManagerListener) {
        listeners.add(listener)
    }

    /**
     * Removes a single occurrence, matched by equals. If the instance was added twice, one copy
     * remains and keeps receiving callbacks. Removing a listener that was never added does
     * nothing.
     */
    fun removeListener(listener: LTIMWrapManagerListener) {
        listeners.remove(listener)
    }

    /**
     * Empties the queue without touching any listener's isEnabled flag. Callbacks that arrive
     * afterwards are handled only by the base-class implementation.
     */
    fun removeAllListeners() {
        listeners.clear()
    }

    /**
     * The base-class call runs before any listener is notified, so its work is already done when
     * listeners see the event. A null userID is passed on unchanged.
     */
    override fun onConnected(userID: String?) {
        super.onConnected(userID)

        // The flag is checked per listener, per event. With A enabled and B disabled, only A gets
        // onConnected. B stays registered and receives later events once it is re-enabled.
        listeners.forEach {
            if (it.isEnabled) {
                it.onConnected(userID)
            }
        }
    }

    /**
     * Mirrors onConnected: the base class runs first, then each enabled listener in queue order.
     */
    override fun onDisconnected(userID: String?) {
        super.onDisconnected(userID)

        listeners.forEach {
            if (it.isEnabled) {
                it.onDisconnected(userID)
            }
        }
    }

    override fun onIncomingCapabilityMessage(
        recipient: String?,
        response: LTCapabilityResponse?
    ) {
        // Neither recipient nor response is checked for null. Both are forwarded as received, so
        // every listener must handle null itself.
        super.onIncomingCapabilityMessage(recipient, response)
        // No try/catch surrounds the loop. An exception thrown by one listener ends the loop, and
        // listeners later in the queue miss this event.
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingCapabilityMessage(recipient, response)
            }
        }
    }

    override fun onIncomingCastVoteMessage(
        recipient: String?,
        response: LTCastVoteResponse?
    ) {
        super.onIncomingCastVoteMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingCastVoteMessage(recipient, response)
            }
        }
    }

    override fun onIncomingChannelPreference(
        recipient: String?,
        response: LTChannelPreferenceResponse?
    ) {
        // The recipient is handed through untouched and nothing here routes by it. Every enabled
        // listener sees every recipient's events and must do its own filtering.
        super.onIncomingChannelPreference(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingChannelPreference(recipient, response)
            }
        }
    }

    override fun onIncomingChannelProfile(
        recipient: String?,
        response: LTChannelProfileResponse?
    ) {
        super.onIncomingChannelProfile(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingChannelProfile(recipient, response)
            }
        }
    }

    override fun onIncomingChannelUserProfile(
        recipient: String?,
        response: LTChannelUserProfileResponse?
    ) {
        super.onIncomingChannelUserProfile(recipient, response)
        // isEnabled is read only when each listener is reached. A callback that disables another
        // listener therefore affects only listeners not yet reached in this dispatch.
        listeners.forEach {
            if (it.isEnabled) {
                it.onIncomingChannelUserProfile(recipient, response)
            }
        }
    }

    override fun onIncomingCreateChannel(
        recipient: String?,
        response: LTCreateChannelResponse?
    ) {
        // Listeners are called synchronously, one after another, on whichever thread the SDK uses
        // to invoke this override. A slow listener delays every listener behind it.
        super.onIncomingCreateChannel(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingCreateChannel(recipient, response)
            }
        }
    }

    override fun onIncomingCreateCorpNewsChannel(
        recipient: String?,
        response: LTCreateNewsChannelResponse?
    ) {
        // Corporate and public news-channel creation carry the same response type but arrive
        // through separate overrides. Each is forwarded to its own listener method, so a listener
        // must override both to see every news-channel creation.
        super.onIncomingCreateCorpNewsChannel(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingCreateCorpNewsChannel(recipient, response)
            }
        }
    }

    override fun onIncomingCreatePublicNewsChannel(
        recipient: String?,
        response: LTCreateNewsChannelResponse?
    ) {
        super.onIncomingCreatePublicNewsChannel(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingCreatePublicNewsChannel(recipient, response)
            }
        }
    }

    override fun onIncomingCreateVoteMessage(
        recipient: String?,
        response: LTCreateVoteResponse?
    ) {
        super.onIncomingCreateVoteMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingCreateVoteMessage(recipient, response)
            }
        }
    }

    override fun onIncomingDeleteAllMessages(
        recipient: String?,
        response: LTDeleteAllMessagesResponse?
    ) {
        // A listener may remove itself from inside this callback. The concurrent queue's iterator
        // tolerates the change, and the removed listener is not called in later dispatches.
        super.onIncomingDeleteAllMessages(recipient, response)
        listeners.forEach {
            if (it.isEnabled) {
                it.onIncomingDeleteAllMessages(recipient, response)
            }
        }
    }

    override fun onIncomingDeleteChannelMessage(
        recipient: String?,
        response: LTDeleteChannelMessageResponse?
    ) {
        super.onIncomingDeleteChannelMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingDeleteChannelMessage(recipient, response)
            }
        }
    }

    override fun onIncomingDeleteMessages(
        recipient: String?,
        response: LTDeleteMessagesResponse?
    ) {
        super.onIncomingDeleteMessages(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingDeleteMessages(recipient, response)
            }
        }
    }

    override fun onIncomingDismissChannel(
        recipient: String?,
        response: LTDismissChannelResponse?
    ) {
        super.onIncomingDismissChannel(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingDismissChannel(recipient, response)
            }
        }
    }

    override fun onIncomingInviteMember(
        recipient: String?,
        response: LTInviteMemberResponse?
    ) {
        super.onIncomingInviteMember(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingInviteMember(recipient, response)
            }
        }
    }

    override fun onIncomingJoinChannel(
        recipient: String?,
        response: LTJoinChannelResponse?
    ) {
        super.onIncomingJoinChannel(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingJoinChannel(recipient, response)
            }
        }
    }

    override fun onIncomingKickMember(
        recipient: String?,
        response: LTKickMemberResponse?
    ) {
        super.onIncomingKickMember(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingKickMember(recipient, response)
            }
        }
    }

    override fun onIncomingLeaveChannel(
        recipient: String?,
        response: LTLeaveChannelResponse?
    ) {
        super.onIncomingLeaveChannel(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingLeaveChannel(recipient, response)
            }
        }
    }

    override fun onIncomingMarkRead(
        recipient: String?,
        response: LTMarkReadResponse?
    ) {
        super.onIncomingMarkRead(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingMarkRead(recipient, response)
            }
        }
    }

    override fun onIncomingMarkReadNews(
        recipient: String?,
        response: LTMarkReadNewsResponse?
    ) {
        // News read receipts arrive here, separately from onIncomingMarkRead. A listener tracking
        // all read state needs both methods.
        super.onIncomingMarkReadNews(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingMarkReadNews(recipient, response)
            }
        }
    }

    override fun onIncomingMeetSignal(
        recipient: String?,
        response: LTMeetSignalResponse?
    ) {
        super.onIncomingMeetSignal(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingMeetSignal(recipient, response)
            }
        }
    }

    override fun onIncomingMemberRole(
        recipient: String?,
        response: LTMemberRoleResponse?
    ) {
        super.onIncomingMemberRole(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingMemberRole(recipient, response)
            }
        }
    }

    override fun onIncomingMessage(
        recipient: String?,
        response: LTMessageResponse?
    )
    {
        // Incoming messages use the same fan-out as every other event. Nothing here buffers,
        // reorders or deduplicates them, so listeners see messages in the order the SDK calls this
        // method.
        super.onIncomingMessage(recipient, response)
        listeners.forEach {
            if (it.isEnabled) {
                it.onIncomingMessage(recipient, response)
            }
        }
    }

    override fun onIncomingModifyUserProfile(
        recipient: String?,
        response: LTModifyUserProfileResponse?
    ) {
        super.onIncomingModifyUserProfile(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingModifyUserProfile(recipient, response)
            }
        }
    }

    override fun onIncomingNewsMessage(
        recipient: String?,
        response: LTNewsMessageResponse?
    ) {
        super.onIncomingNewsMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingNewsMessage(recipient, response)
            }
        }
    }

    override fun onIncomingRecallMessage(
        recipient: String?,
        response: LTRecallMessagesResponse?
    ) {
        super.onIncomingRecallMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingRecallMessage(recipient, response)
            }
        }
    }

    override fun onIncomingScheduledInDueTimeMessage(
        recipient: String?,
        response: LTScheduledInDueTimeMessageResponse?
    ) {
        // The due-time, scheduled-message and scheduled-vote callbacks are forwarded
        // independently, and this class keeps no state linking them.
        super.onIncomingScheduledInDueTimeMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingScheduledInDueTimeMessage(recipient, response)
            }
        }
    }

    override fun onIncomingScheduledMessage(
        recipient: String?,
        response: LTScheduledMessageResponse?
    ) {
        super.onIncomingScheduledMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingScheduledMessage(recipient, response)
            }
        }
    }

    override fun onIncomingScheduledVoteResponse(
        recipient: String?,
        response: LTScheduledVoteResponse?
    ) {
        super.onIncomingScheduledVoteResponse(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingScheduledVoteResponse(recipient, response)
            }
        }
    }

    override fun onIncomingSendMessage(
        recipient: String?,
        response: LTSendMessageResponse?
    ) {
        // Like every override here, this returns nothing to the SDK, and no result from a listener
        // is collected or combined.
        super.onIncomingSendMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingSendMessage(recipient, response)
            }
        }
    }

    override fun onIncomingSetAttrMessage(
        recipient: String?,
        response: LTSetMessageAttrResponse?
    ) {
        super.onIncomingSetAttrMessage(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingSetAttrMessage(recipient, response)
            }
        }
    }

    override fun onIncomingSetChannelMemberProfile(
        recipient: String?,
        response: LTSetChannelMemberProfileResponse?
    ) {
        super.onIncomingSetChannelMemberProfile(recipient, response)
        listeners.forEach {
            if (it.isEnabled) {
                it.onIncomingSetChannelMemberProfile(recipient, response)
            }
        }
    }

    /**
     * Any base-class callback without an override in this class is not relayed. Only the
     * base-class implementation runs for it, and listeners never hear of it.
     */
    override fun onIncomingSetUserProfile(
        recipient: String?,
        response: LTSetUserProfileResponse?
    ) {
        super.onIncomingSetUserProfile(recipient, response)
        listeners.forEach { listener ->
            if (listener.isEnabled) {
                listener.onIncomingSetUserProfile(recipient, response)
            }
        }
    }

    /**
     * Shared by the management methods and every dispatch loop. ConcurrentLinkedQueue lets adds
     * and removals proceed while another thread iterates, with no locking and no snapshot copy.
     * Although it is declared after the methods, this property initializer runs during
     * construction, after the base-class constructor returns.
     */
    private val listeners = ConcurrentLinkedQueue<LTIMWrapManagerListener>()
}
