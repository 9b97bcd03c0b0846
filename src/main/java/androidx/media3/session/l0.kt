/*
 * Holds three untyped values and casts them per interface. a sends a custom command on a session.
 * getAsBoolean evaluates a failable bi-predicate through Functions.d. onSuccess forwards to the
 * rollouts subscription handler. invoke is a behavior-graph thunk that decides when an identifier
 * refresh must be requested.
 */
package androidx.media3.session

import android.os.Bundle
import android.os.RemoteException
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBooleanSupplier

class l0(private val sessionHolder: Any?, private val command: Any?, private val extras: Any?) :
        c2.c,
        OnSuccessListener<Any>,
        ExtentThunk<Any>,
        FailableBooleanSupplier<Throwable>
{
    @Throws(RemoteException::class)
    override fun a(session: IMediaSession, i: Int) { session.onCustomCommand((sessionHolder as c2).c, i, (command as SessionCommand).toBundle(), extras as Bundle?) }

    override fun getAsBoolean(): Boolean = Functions.d(sessionHolder as Functions.FailableBiPredicate<Any?, Any?, Throwable>, command, extras)

    override fun invoke(extent: Any) {
        val global = sessionHolder as GlobalExtent
        val liveIntent = command as LiveIntentExtent
        val graph = extras as Graph
        extent as LiveIntentExtent
        // On a timer tick or an add, refresh only once the stored ids have expired;
        // otherwise refresh only when the identifier was just set to a value.
        if (global.timerTick.justUpdated() || liveIntent.didAdd.justUpdated()) {
            val currentEvent = graph.currentEvent
            val valueOf = currentEvent?.timestamp
            val expiration = (liveIntent.idSet.traceValue() as LiveIntentIdSet?)?.expiration
            // Missing data blocks the refresh. Example: timestamp 1000 and expiration 1500 returns
            // early, while timestamp 1500 or later goes on to refresh. A null event timestamp or a
            // missing id set also returns early.
            if (valueOf == null || expiration == null || valueOf < expiration) { return }
        } else if (!(liveIntent.identifier.justUpdated() && liveIntent.identifier.traceValue() != null)) {
            return
        }
        // The refresh request is updated, and the side effect is registered, only when one of the
        // checks above lets execution reach here.
        liveIntent.refreshRequest.update()
        liveIntent.sideEffect(null, androidx.compose.animation.n())
    }

    override fun onSuccess(result: Any?) { RolloutsStateSubscriptionsHandler.a(sessionHolder as RolloutsStateSubscriptionsHandler, command as Task<*>, extras as RolloutsStateSubscriber, result as ConfigContainer?) }
}
