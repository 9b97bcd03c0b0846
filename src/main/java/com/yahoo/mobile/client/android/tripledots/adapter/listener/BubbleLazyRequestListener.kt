/*
 * Lets a bubble ask its host to fetch reply spec, user info or extra data for it on demand.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface BubbleLazyRequestListener {

    fun requestReplySpec(bubble: MessageBubble)

    fun requestUserInfo(bubble: MessageBubble)

    fun requestExtra(bubble: MessageBubble)
}
