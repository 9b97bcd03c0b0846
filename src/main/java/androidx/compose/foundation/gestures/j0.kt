/*
 * Dispatches on caseIndex among fourteen one-argument bodies that capture nothing. Cases 0, 1, 3
 * and 6 cast the argument and return Unit without using it, and case 2 returns true. Case 5 marks
 * a semantics node as a checkbox. Case 4 rebuilds a BottomAppBarState from a saved list, and case
 * 7 builds a FontWeight from an integer weight. The rest pass the argument to one map, view, DAO,
 * view model or parsing helper.
 */
package androidx.compose.foundation.gestures

import android.view.View
import androidx.compose.material3.BottomAppBarState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontWeight
import androidx.sqlite.SQLiteConnection
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.maps.android.compose.MarkerKt
import com.google.maps.android.compose.PolygonKt
import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkDao_Impl
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoKt

// Several one-argument lambdas without captured values merged into one class; caseIndex selects the body.
class j0(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> {
            val change = p as PointerInputChange
            Unit
        }
        1 -> {
            val scope = p as Placeable.PlacementScope
            Unit
        }
        2 -> true
        3 -> {
            val receiver = p as SemanticsPropertyReceiver
            Unit
        }
        4 -> {
            // Restores the state from the saved [heightOffsetLimit, heightOffset, contentOffset] list
            val list = p as List<*>
            // Entries are read as Number and converted, so both integer and floating-point entries
            // restore. A list shorter than three throws IndexOutOfBoundsException. For example,
            // [-120, -40, 0] gives a limit of -120f, an offset of -40f and a content offset of 0f.
            BottomAppBarState((list[0] as Number).toFloat(), (list[1] as Number).toFloat(), (list[2] as Number).toFloat())
        }
        5 -> {
            (p as SemanticsPropertyReceiver).role = Role.Checkbox
            Unit
        }
        6 -> {
            val receiver = p as SemanticsPropertyReceiver
            Unit
        }
        // FontWeight requires a weight in 1..1000, so a value such as 0 or 1200 throws
        // IllegalArgumentException.
        7 -> FontWeight(p as Int)
        8 -> MarkerKt.b(p as Marker)
        9 -> PolygonKt.n(p as Polygon)
        10 -> AbuVideoStreamPlayerBehavior.AbuVideoStreamRule.isPosterControlView(p as View)
        11 -> BrowserBookmarkDao_Impl.runGetAll(p as SQLiteConnection)
        12 -> MyTabViewModel.mapPromoBanner(p as PromoBanner)
        else -> NCPVideoKt.parseVideo(p as String)
    }
}
