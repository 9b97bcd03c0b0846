/*
 * Bundles three callbacks whose arguments travel in first and second. invoke with kind 0 forwards
 * subtitle cues to an AnalyticsListener, any other kind rebuilds a behavior's dynamic demands from
 * the builder's demandableLinks, and then hands a finished task to ConfigFetchHandler.c together
 * with the Date held in second.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.text.Cue
import androidx.media3.common.util.ListenerSet
import behaviorgraph.Behavior
import behaviorgraph.BehaviorBuilder
import behaviorgraph.Demandable
import behaviorgraph.ExtentThunk
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.ArrayList
import java.util.Date

class DemandingCallback(
        @JvmField val kind: Int,
        @JvmField val first:Any?,
        @JvmField val second:Any?):
           ListenerSet.Event<Any?>, ExtentThunk<Any?>,
        Continuation<Any?, Any?> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val value = first
                val value2 = second
                val t: AnalyticsListener.EventTime = value as AnalyticsListener.EventTime
                val cues = value2 as List<Cue>
                val listener: AnalyticsListener = p1 as AnalyticsListener
                listener.onCues(t, cues)
            }
            else -> {
                val value2 = first
                val mainBehavior = second
                val behaviorBuilder: BehaviorBuilder = value2 as BehaviorBuilder
                val behavior: Behavior = mainBehavior as Behavior
                // A new list is built on each run, so demands from the previous run are replaced
                // rather than added to; if demandableLinks is null, the empty list clears them.
                val dynamicDemands = ArrayList<Demandable>()
                behaviorBuilder.demandableLinks?.invoke(p1, dynamicDemands)
                behavior.setDynamicDemands(dynamicDemands)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val value2 = first
        val fresh = second
        return ConfigFetchHandler.c(value2 as ConfigFetchHandler, fresh as Date?, task)
    }
}
