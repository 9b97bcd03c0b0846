package com.dratemex.mobile.client.android.om.common

import com.iab.omid.library.yahooinc1.adsession.Partner
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.AbstractLiveInStreamBreakItemEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData
import com.dratemex.mobile.client.android.om.BATSErrorLogger
import com.dratemex.mobile.client.android.om.MainThreadAsserter
import com.dratemex.mobile.client.android.om.OMAdSessionWrapper
import com.dratemex.mobile.client.android.om.OMEventMultiplexer
import com.dratemex.mobile.client.android.om.OMEventPublisher
import com.dratemex.mobile.client.android.om.OMSDK
import com.dratemex.mobile.client.android.om.PlayerStateClassifier
import com.dratemex.mobile.client.android.player.VDMSPlayer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * Facilitates the creation of the different abstractions around the OMSDK.
 * See [OMAdSessionWrapper] to understand where these are used.
 */
@InternalApi
class OMFactory {
    /**
     * Creates an instance of the wrapper that is in control of sending the right data to the OMSDK
     */
    fun createAdSessionWrapper(
        partner: Partner,
        abstractLiveInStreamBreakItemEvent: AbstractLiveInStreamBreakItemEvent,
        vdmsPlayer: VDMSPlayer
    ): OMAdSessionWrapper =
            OMAdSessionWrapper(partner, abstractLiveInStreamBreakItemEvent, vdmsPlayer, this)

    /**
     * Creates a logger that reports errors to BATS
     */
    fun createBatsLogger(
        vdmsPlayer: VDMSPlayer,
        omCustomReferenceData: OMCustomReferenceData
    ): BATSErrorLogger =
            BATSErrorLogger(vdmsPlayer, omCustomReferenceData)

    /**
     * Creates an asserter that checks it is run from the main thread
     */
    fun createMainThreadAsserter() = MainThreadAsserter()

    /**
     * Takes event publishers to provide a way to redirect where the events go
     */
    fun createOmEventMulitplexer(
        publishers: List<OMEventPublisher>,
        vdmsPlayer: VDMSPlayer,
        customReferenceData: OMCustomReferenceData
    ) = OMEventMultiplexer(publishers, vdmsPlayer, customReferenceData, this)

    /**
     * Multiplexes [OMEventPublisher]
     */
    fun createOmEventPublisherProxy(h: InvocationHandler): OMEventPublisher =
            Proxy
                    .newProxyInstance(
                            OMEventPublisher::class.java.classLoader,
                            arrayOf<Class<*>>(OMEventPublisher::class.java),
                            h
                    ) as OMEventPublisher

    /**
     * Each call returns a new PlayerStateClassifier, so callers never share one. Like the other
     * create methods, it lets the wrappers get their collaborators through this factory rather
     * than constructing them directly.
     */
    fun createPlayerStateClassifier(): PlayerStateClassifier = PlayerStateClassifier()

    // Gets the partner registered with the OMSDK
    fun getPartner(): Partner = OMSDK.getINSTANCE().partner
}
