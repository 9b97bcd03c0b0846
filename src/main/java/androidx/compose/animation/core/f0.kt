/*
 * Implements a one-argument function with no captured state, where a chooses the branch. Branches
 * include constant results, semantics setup, wrappers around map objects, hexadecimal formatting
 * of characters and bytes, and forwarding to helpers. One branch walks a shared list while
 * synchronized on a shared lock.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.snapshots.i
import androidx.compose.runtime.snapshots.lock
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.dialog
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation
import com.google.maps.android.compose.h
import com.google.maps.android.compose.streetview.d
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toImageResolution
import org.json.JSONObject

/** Shared function object without captured state; [a] selects the behaviour. */
class f0(@JvmField val a: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> { }
            1 -> { }
            // Returns true for any p1, including null.
            2 -> true
            3 -> (p1 as SemanticsPropertyReceiver).dialog()
            4 ->
                // notifies every registered snapshot observer while holding the snapshot lock
                synchronized(lock) {
                    // The shared list is read into list before the loop counter named i shadows
                    // it. Its size is read once, so the loop covers exactly the entries present at
                    // entry.
                    val list = i
                    val size = list.size
                    var i = 0
                    while (i < size) {
                        (list[i] as (Any?) -> Any?).invoke(p1)
                        i++
                    }
                }
            5 -> h(p1 as MapView)
            6 -> d(p1 as StreetViewPanoramaOrientation)
            // No padding is applied: 'A' gives "41" and a newline gives "a".
            7 -> (p1 as Char).code.toString(16)
            8 -> {
                val b = p1 as Byte
                "%02x".format(b)
            }
            9 -> StreamStyleManager.toImageResolutionTag(p1 as StreamStyleManager.StreamStyle)
            10 -> ConnectivityUtil.handleNetworkState(p1 as ConnectivityUtil.NetworkState)
            11 -> FirstScreenController.updateYMenuHintShown(p1 as String)
            12 -> WidgetResultParseHelper.identityFollowingItemJson(p1 as JSONObject)
            else -> toImageResolution(p1 as JSONObject)
        }
    }
}
