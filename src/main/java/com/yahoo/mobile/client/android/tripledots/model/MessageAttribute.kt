/*
 * Turns six delivery switches, all on by default, into the single Long attribute value expected by
 * the LTMessageAttribute API.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.syvatix.sdk.im.special.LTMessageAttribute

class MessageAttribute(
    private val saveMsg: Boolean = true,
    private val sendOnlineUsers: Boolean = true,
    private val sendInChannelUsers: Boolean = true,
    private val sendNotification: Boolean = true,
    private val addUnreadCount: Boolean = true,
    private val updateChLastMsg: Boolean = true
) {

    /**
     * Starts from 0 and adds the value of each enabled switch. With every switch false the result
     * is 0. With only saveMsg true it equals LTMessageAttribute.SAVE_MSG.value.
     */
    fun toJuikerMessageAttribute(): Long {
        var value = 0L
        if (saveMsg) {
            value += LTMessageAttribute.SAVE_MSG.value
        }
        if (sendOnlineUsers) {
            value += LTMessageAttribute.SEND_ONLINE_USER.value
        }
        if (sendInChannelUsers) {
            value += LTMessageAttribute.SEND_IN_CHANNEL_USER.value
        }
        if (sendNotification) {
            value += LTMessageAttribute.SEND_NOTIFICATION.value
        }
        if (addUnreadCount) {
            value += LTMessageAttribute.ADD_UNREAD_COUNT.value
        }
        if (updateChLastMsg) {
            value += LTMessageAttribute.UPDATE_CHANNEL_LAST_MSG.value
        }
        return value
    }

}
