/*
 * Returns the result of one of eleven no-argument bodies chosen by a: Unit for codes 0 and 3, a
 * new SelectionRegistrarImpl for 1, and for the others a new state holder or a delegated call,
 * with any unlisted code reaching the last branch.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.runtime.mutableStateOf
import com.google.maps.android.compose.streetview.h
import com.yahoo.mobile.client.android.oldpilot.entity.EntityFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerManager
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchPreviewDrawer
import com.yahoo.mobile.client.android.traffic.railway.ui.`ComposableSingletons$TrainStationInputsKt`
import com.yahoo.mobile.client.android.traffic.ui.dialog.noOpAction
import kotlin.text.CharDirectionality

/**
 * Shared no-argument lambda: [a] selects the body to run.
 */
class k0(@JvmField val a: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (a) {
        0 -> Unit
        1 -> SelectionRegistrarImpl()
        // Each call makes a separate state starting at false, so callers must keep the returned
        // object to share it.
        2 -> mutableStateOf(false)
        3 -> Unit
        4 -> h()
        5 -> EntityFragment.createForegroundAlphaSpan()
        6 -> TrainerTimerManager.provideRepository()
        7 -> TabPreferenceSearchPreviewDrawer.getNormalStreamStyle()
        8 -> `ComposableSingletons$TrainStationInputsKt`.noOpStationCallbackOne()
        9 -> noOpAction()
        else -> CharDirectionality.a()
    }
}
