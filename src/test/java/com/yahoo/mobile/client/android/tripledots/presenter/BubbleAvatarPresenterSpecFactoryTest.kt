/*
 * Checks the avatar spec that BubbleAvatarPresenterSpecFactory builds for an event message. The
 * channel has only an id, the bubble's message content is a TDSMessageContentEvent, and there is
 * no sender info.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.app.Application
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BubbleAvatarPresenterSpecFactoryTest {
    /** An event message's avatar is the auction icon alone, with no picture loaded over it. */
    @Test
    fun anEventMessageShowsTheAuctionIconOnly() {
        val bubble = MessageBubble(message = TDSMessage(content = TDSMessageContentEvent("Auction starts", null)))
        val spec = BubbleAvatarPresenterSpecFactory(TDSChannel(id = "c1")).create(bubble, senderUserInfo = null)
        // icon holds a drawable resource and iconUrl the picture to load; a null iconUrl means no
        // picture goes over the icon.
        assertEquals(R.drawable.tds_vt_ic_avatar_auction, spec.icon)
        assertNull(spec.iconUrl)
    }
}
