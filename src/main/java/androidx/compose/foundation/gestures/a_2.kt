/*
 * Collects one-argument lambdas that capture nothing, with the selector a choosing the branch
 * invoke runs. Each branch casts the argument to its expected type, so a mismatched argument
 * throws ClassCastException.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MarkerKt
import com.valsatec.android.podcast.core.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCardKt
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoStreamKt
import com.yahoo.mobile.client.share.logging.Log
import okio.internal.ZipEntry

class a_2(@JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                val fling = p1 as Float
                val defaults = AnchoredDraggableDefaults
                // Returns half the input, so 300f gives 150f.
                return (fling / 2f)
            }
            1 -> {
                val selection = p1 as SelectionMovementDeletionContext
                // Moves the cursor one character to the right within the selection context.
                selection.moveCursorRightByChar()
                return Unit
            }
            2 -> {
                val scope = p1 as Placeable.PlacementScope
                // Places nothing: the scope is accepted and left alone.
                return Unit
            }
            3 -> {
                val semanticsProperty = p1 as SemanticsPropertyReceiver
                semanticsProperty.role = Role.Carousel
                return Unit
            }
            4 -> return MarkerKt.l0(p1 as Marker)
            5 -> {
                val state = p1 as ConnectivityUtil.NetworkState
                val connectivityInstance = ConnectivityUtil.INSTANCE
                // Only logs the three connection flags, and nothing else reacts here.
                Log.d("ConnectivityUtil", "onNetworkChanged: isConnected:${state.isConnected} / WiFi:${state.isWiFiConnected} / Mobile:${state.isMobileConnected}")
                return Unit
            }
            // Selectors 6 and 7 forward the argument to static helpers.
            6 -> return DayCounterCardKt.onCountChanged(p1 as Int)
            7 -> return NCPVideoStreamKt.toStreamId(p1 as String)
            else -> {
                val it = p1 as ZipEntry
                // Accepts every zip entry, returning true whatever the entry holds.
                return true
            }
        }
    }
}
