/*
 * Runs one of fourteen no-argument actions, chosen by the code a, against the held object b after
 * casting it. Codes 0 to 12 have their own branches, and any other code returns b itself
 * unchanged. Branches 1 and 3 return Unit after a side effect, and the others return the value
 * produced by the method they call.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.room.InvalidationTracker
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.CozyEntityFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.onBackPressed
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingFragment

/** No-argument callback whose action is selected by [a] and applied to [b]. */
class b0(@JvmField val b: Any?, @JvmField val a: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (a) {
            // Passes false for both boolean parameters and returns the handle state that comes
            // back.
            0 -> return (b as TextFieldSelectionState).getSelectionHandleState(false, false)
            1 -> {
                (b as TextFieldSelectionManager).paste()
                return Unit
            }
            // b must be a provider returning a Number. A result of 1.5 yields 1.0 and -0.2 yields
            // 0.0, and a non-Number result throws ClassCastException.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val function = b as () -> Any?
                // Progress is clamped to the range 0..1
                return (function() as Number).toFloat().coerceIn(0.0F, 1.0F)
            }
            // The safe call skips the work when the tracker has no auto-closer, and Unit is still
            // returned.
            3 -> {
                (b as InvalidationTracker).autoCloser?.incrementCountAndEnsureDbIsOpen()
                return Unit
            }
            4 -> return ProcessDataManagerImpl.a(b as ProcessDataManagerImpl)
            5 -> return MGMInputPanelActivity.disableInputsAndDoAction(b as MGMInputPanelActivity)
            6 -> return SuperApplication.runInitVideo(b as SuperApplication)
            7 -> return CozyEntityFragment.createViewModelFactory(b as CozyEntityFragment)
            8 -> return MyTabFragment.createViewModelFactory(b as MyTabFragment)
            9 -> return onBackPressed(b as TimerViewModel)
            10 -> return TabPreferenceSegmentFragment.finishActivity(b as TabPreferenceSegmentFragment)
            11 -> return YMenuSettingFragment.createTouchHelper(b as YMenuSettingFragment)
            // b must be an Array, and its iterator walks the elements in index order.
            12 -> {
                @Suppress("UNCHECKED_CAST")
                return (b as Array<Any?>).iterator()
            }
            else -> return b
        }
    }
}
