/*
 * Dispatches on caseIndex among seven two-argument bodies with no captured values. The first two
 * ignore the SaverScope and save a single value: an anchored draggable state's current value or a
 * locale's language tag. Cases 2 to 5 pass both arguments to map node updaters, a fragment binder
 * and a station-name formatter. The last case compares the two arguments with ==.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import android.view.View
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.intl.Locale
import androidx.recyclerview.widget.RecyclerView
import com.google.maps.android.compose.GroundOverlayKt
import com.google.maps.android.compose.GroundOverlayNode
import com.google.maps.android.compose.PolylineKt
import com.google.maps.android.compose.PolylineNode
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListFragment
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleColumn
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSchedule

// Several two-argument lambdas without captured values merged into one class; caseIndex selects the body.
class j(val caseIndex: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> {
            val scope = p1 as SaverScope
            (p2 as AnchoredDraggableState<*>).currentValue
        }
        1 -> {
            val scope = p1 as SaverScope
            (p2 as Locale).toLanguageTag()
        }
        2 -> GroundOverlayKt.i(p1 as GroundOverlayNode, p2)
        3 -> PolylineKt.l(p1 as PolylineNode, p2 as List<*>)
        4 -> CozyEntityListFragment.bindRecyclerView(p1 as View, p2 as RecyclerView)
        // Both arguments may be null here, as the nullable casts allow.
        5 -> TrainScheduleColumn.formatStationName(p1 as Context?, p2 as TrainSchedule?)
        else -> p1 == p2
    }
}
