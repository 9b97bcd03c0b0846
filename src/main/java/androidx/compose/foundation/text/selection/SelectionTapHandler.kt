/*
 * Two-argument callback with two branches. Id 0 reads the arguments as a touch-mode flag and a
 * selectable id and selects all of that selectable through the captured SelectionManager. Any
 * other id passes a Composer and an Int to titleText for the captured WorkoutState.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.Composer

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutState
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.titleText

import kotlin.jvm.functions.Function2

/**
 * Function2 whose behaviour is selected by [id]; [target] is the captured value.
 */
class SelectionTapHandler(val target: Any?, val id: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (id) {
            0 -> {
                val manager = target as SelectionManager
                val isInTouchMode = p1 as Boolean
                val (selection, subselections) = manager.selectAllInSelectable(p2 as Long, manager.selection)
                // Subselections are replaced and onSelectionChange is called only when the
                // selection actually changed; touch mode, focus and the toolbar flag are set
                // either way.
                if (selection != manager.selection) {
                    manager.selectionRegistrar.subselections = subselections
                    manager.onSelectionChange(selection)
                }
                manager.isInTouchMode = isInTouchMode
                manager.focusRequester.requestFocus()
                manager.showToolbar = false
                Unit
            }
            else -> titleText(target as WorkoutState, p1 as Composer, p2 as Int)
        }
    }
}
