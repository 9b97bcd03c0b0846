/*
 * Checks that logging the cards in view sends one card-in-view event for each visible card, with
 * link params built by that card's rendering engine. The visible list is fixed by overriding
 * getVisibleCardList, and the engine is a dynamic proxy. Analytics is replaced by a recording
 * subclass, so the path exercised runs from logCardsInView to logAnalyticsEvent.
 */
package com.yahoo.mobile.android.broadway.render

import android.app.Application
import androidx.core.util.Pair
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams
import com.yahoo.mobile.android.broadway.instrumentation.PageParams
import com.yahoo.mobile.android.broadway.instrumentation.ParamsMap
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine
import com.yahoo.mobile.android.broadway.layout.Node
import com.yahoo.mobile.android.broadway.model.Card
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsRecyclerViewTest {

    /**
     * Keeps every event name with its link params, in call order. The other logging hooks do
     * nothing, so only logAnalyticsEvent calls are recorded.
     */
    private class RecordingAnalytics : BWAnalytics() {
        val events = mutableListOf<Pair<String, LinkParams>>()
        override fun logAnalyticsEvent(event: String, action: Action?, pageParams: PageParams?, linkParams: LinkParams, isAsync: Boolean) {
            events.add(Pair(event, linkParams))
        }
        override fun logImageClicked(position: Int, node: Node?, pageParams: PageParams?, linkParams: LinkParams?) {}
        override fun logImageViewEvent(rendSource: String?, pageParams: PageParams?) {}
        override fun logImageViewTapEvent(rendSrc: String?, pageParams: PageParams?) {}
        override fun logStreamEnterEvent(linkParams: LinkParams?, pageParams: PageParams?) {}
        override fun logStreamErrorEvent(linkParams: LinkParams?, pageParams: PageParams?) {}
        override fun logStreamLeaveEvent(linkParams: LinkParams?, pageParams: PageParams?) {}
        override fun logVideoViewEvent(rendSrc: String?, pageParams: PageParams?) {}
        override fun logVideoViewTapEvent(rendSrc: String?, pageParams: PageParams?) {}
    }

    @Test
    fun eachCardOnScreenIsLoggedAsInView() {
        // The proxy answers buildInstrumentationMap with a map whose cpos is the call's second
        // argument, and returns null for every other method.
        val engine = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IRenderingEngine::class.java)) { _, method, args ->
            if (method.name == "buildInstrumentationMap") ParamsMap().apply { put("cpos", args[1]) } else null
        } as IRenderingEngine<*>
        val weather = Card(null).apply { setRenderingEngine(engine) }
        val news = Card(null).apply { setRenderingEngine(engine) }
        val analytics = RecordingAnalytics()
        val view = object : CardsRecyclerView(ApplicationProvider.getApplicationContext<Application>()) {
            override fun getVisibleCardList() = listOf(Pair<Card, Int>(weather, 0), Pair<Card, Int>(news, 1))
        }
        // The analytics field is set directly before logging, so the events go to the recorder.
        view.mAnalytics = analytics

        view.logCardsInView()

        assertEquals(listOf(BWAnalytics.EVENT_CARD_IN_VIEW, BWAnalytics.EVENT_CARD_IN_VIEW), analytics.events.map { it.first })
        // The second event's params must equal a list holding one map with cpos 1, the position
        // paired with the news card. This shows that the card's position reaches
        // buildInstrumentationMap as its second argument.
        assertEquals(listOf(mapOf("cpos" to 1)), analytics.events[1].second)
    }
}
