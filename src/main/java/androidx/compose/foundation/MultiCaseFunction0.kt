/*
 * A zero-argument function object that performs one of eighteen small actions on a single captured
 * value, chosen by an integer kind. Each branch casts captured to the type it expects, so a kind
 * paired with the wrong kind of object throws ClassCastException when invoked. Case 0 changes
 * state on the node it captured. Every other branch either reads its value or hands it to a helper
 * and returns what that helper returns. None of the branches keeps state inside this object.
 */
package androidx.compose.foundation

import android.app.Application
import android.content.Context
import androidx.compose.foundation.internal.throwIllegalArgumentException
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.material3.AppBarScopeImpl
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.currentValueOf
import androidx.lifecycle.ViewModelProvider
import com.valsatec.android.podcast.ui.search.SearchControlFragment
import com.valsatec.android.podcast.ui.search.SearchControlViewModel
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.network.MboxClient
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.invokeEmptyAddAction
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.decrementByOne
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.MoreShortcutDecoration
import com.yahoo.mobile.client.android.traffic.railway.ui.scheduleStateLambda
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

/**
 * Callback that runs one of several small actions on [captured]; [kind] selects the action.
 */
@OptIn(ExperimentalUnsignedTypes::class)
class MultiCaseFunction0(
    val captured: Any?,
    val kind: Int,
): Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 0 to 16 select specific branches; any other value, including a negative one, falls
        // to the else branch, which expects a ByteArray.
        when (this.kind){
            0 -> {
                val node = this.captured as AbstractClickableNode
                // The indication is read from the composition local at the node each time invoke
                // runs. Any value that is not an IndicationNodeFactory is passed to
                // throwIllegalArgumentException.
                val indication = node.currentValueOf(LocalIndication)
                if (indication !is IndicationNodeFactory) {
                    throwIllegalArgumentException(unsupportedIndicationExceptionMessage(indication))
                }
                // The old factory is read before it is overwritten so that the two can be compared
                // below. On the first call it is null, and nothing is torn down.
                val previousFactory = node.z
                val factory = indication as IndicationNodeFactory
                node.z = factory
                // Drop the indication node built by the previous factory
                if (previousFactory != null && factory != previousFactory) {
                    val indicationNode = node.B
                    // When B exists it is undelegated from the node. Then B is set to null and c()
                    // is called. This happens whenever B was non-null or H is false, even if there
                    // was nothing to undelegate.
                    if (indicationNode != null || !node.H) {
                        if (indicationNode != null) {
                            node.undelegate(indicationNode)
                        }
                        node.B = null
                        node.c()
                    }
                }
                return Unit
            }
            1 -> {
                return (this.captured as Rect)
            }
            2 -> {
                (this.captured as CoreTextFieldSemanticsModifierNode).y.cut()
                // Case 2 returns true after calling cut() on y.
                return true
            }
            3 -> {
                val state = this.captured as State<*>
                val scopeImpl = AppBarScopeImpl()
                // A new scope is built on every call. The state's current value must be a
                // one-argument function; it receives the scope, and the same scope is returned.
                val scope = androidx.compose.material3.a1(scopeImpl)
                (state.value as Function1<Any?, Any?>).invoke(scope)
                return scope
            }
            4 -> {
                return (this.captured as TextFieldColors).k
            }
            5 -> {
                val holder = this.captured as androidx.compose.runtime.saveable.c
                val saver = holder.a
                val value = holder.d
                // An unset value fails with IllegalArgumentException before the saver runs.
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                // with(saver) puts the saver in scope so that holder.save(value) resolves inside
                // its receiver.
                return with(saver) { holder.save(value) }
            }
            6 -> {
                val fragment = this.captured as SearchControlFragment
                // requireActivity throws IllegalStateException if the fragment is not attached.
                // Because the provider is scoped to the activity, every caller in that activity
                // gets the same SearchControlViewModel instance.
                val activity = fragment.requireActivity()
                return ViewModelProvider(activity).get(SearchControlViewModel::class.java)
            }
            7 -> {
                return CommonModule.initCookieManager((this.captured as Application))
            }
            8 -> {
                return MboxClient.generatePayloadMap((this.captured as MboxMessageStatus))
            }
            9 -> {
                return SuperApplication.applicationLambda((this.captured as SuperApplication))
            }
            10 -> {
                return CozyDiscoverFragment.updatePageDataForChangedParams((this.captured as CozyDiscoverFragment))
            }
            11 -> {
                return invokeEmptyAddAction((this.captured as Function0<Unit>))
            }
            12 -> {
                return decrementByOne((this.captured as Function1<Int, Unit>))
            }
            13 -> {
                return EpisodeSelectorView.selectorLambda((this.captured as EpisodeSelectorView))
            }
            14 -> {
                return MoreShortcutDecoration.defaultImageLoader((this.captured as Context))
            }
            15 -> {
                return scheduleStateLambda((this.captured as MutableState<*>))
            }
            16 -> {
                return SettingsHelper.readSettingsLambda((this.captured as SettingsHelper))
            }
            else -> {
                // The bytes are iterated as unsigned values. For example, a stored byte of -1
                // comes out as 255u and 127 stays 127u.
                return (this.captured as ByteArray).asUByteArray().iterator()
            }
        }

    }
}
