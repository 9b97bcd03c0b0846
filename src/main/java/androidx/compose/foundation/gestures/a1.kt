/*
 * Groups zero-argument lambdas that each capture one object b, with the selector a fixed at
 * construction choosing the branch that invoke runs. Most branches read one value from b or
 * forward b to a static helper. The last branch copies a TLS handshake's peer certificates into a
 * typed list.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticsModifierNode
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.isSpecified
import coil3.decode.Decoder
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier.CarrierDrawer
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator.DayCounterCreatorKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionScreenKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeScreenKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignCoverFragment
import java.security.cert.X509Certificate
import kotlinx.coroutines.channels.Channel
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan

class a1(@JvmField val b: Any, @JvmField val a: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (a) {
            // tryReceive never suspends: it returns the next queued element, or null when the
            // channel is empty or closed.
            0 -> return (b as Channel<MouseWheelScrollingLogic.a_2>).tryReceive().getOrNull()
            1 -> return (b as LazyLayoutSemanticsModifierNode).p.scrollOffset
            2 -> return (b as OffsetProvider).provide().isSpecified
            // Wraps the single factory in a one-element list.
            3 -> return listOf(b as Decoder.Factory)
            4 -> return FirebaseSessionsComponent.MainModule.Companion.b(b as Context)
            5 -> return MGMInputPanelActivity.runFinishAfterTransition(b as MGMInputPanelActivity)
            6 -> return SuperApplication.initLazily(b as SuperApplication)
            7 -> return CustomTabFragment.getStreamStyle(b as CustomTabFragment)
            8 -> return CarrierDrawer.openTosPage(b as CarrierDrawer)
            9 -> return DayCounterCreatorKt.toggleState(b as MutableState<Boolean>)
            10 -> return CompletionScreenKt.onDoneClick(b as CompletionViewModel)
            11 -> return HomeScreenKt.openPresets(b as HomeViewModel)
            12 -> return QuizCampaignCoverFragment.closeHost(b as QuizCampaignCoverFragment)
            13 -> return (b as DoubleArray).iterator()
            else -> {
                // Any selector above 13 lands here.
                val unverifiedHandshake = b as Handshake
                val companion = ConnectPlan.Companion
                val certificates = unverifiedHandshake.peerCertificates
                // The capacity matches the certificate count, so the list never grows. Each
                // element is cast, and a certificate that is not X509 throws ClassCastException.
                val destination = ArrayList<X509Certificate>(certificates.size)
                for (item in certificates) {
                    destination.add(item as X509Certificate)
                }
                return destination
            }
        }
    }
}
