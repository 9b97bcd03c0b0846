/*
 * Holds thirteen one-argument callbacks with no captured values; [a] picks the body, and any value
 * above 11 runs the last one. Several bodies only check the argument's type and return Unit or
 * true. Others convert the argument, such as an animation vector into a DpOffset or a text
 * selection into a delete command, or pass it to a static helper or a database statement and
 * return that result. Nothing is shared between calls, so each result depends only on [a] and the
 * argument.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.tooling.ViewInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist.CGTwPlacementPnRListResultKt
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import org.json.JSONObject

// Shared function object without captured values: [a] selects the body.
class c1(
    @JvmField val a: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (a) {
            0 -> {
                val anon: AnimationVector2D = p0 as AnimationVector2D
                // Maps v1 to x and v2 to y in Dp, so (12f, 8f) becomes DpOffset(12.dp, 8.dp).
                return DpOffset(Dp(anon.v1), Dp(anon.v2))
            }
            1 -> {
                val update = p0 as Long
                return Unit
            }
            2 -> {
                val scope = p0 as Placeable.PlacementScope
                return Unit
            }
            3 -> {
                val state = p0 as TextLayoutResult
                return Unit
            }
            4 -> {
                val selection = p0 as TextFieldPreparedSelection
                val lineEnd = selection.getLineEndByOffset()
                // When a line end exists, this deletes from the selection end forward to it: end 5
                // and line end 12 delete 0 characters before and 7 after. A null line end makes
                // the whole result null, so no command is produced.
                return lineEnd?.let { DeleteSurroundingTextCommand(0, it - selection.selection.end) }
            }
            5 -> {
                val receiver = p0 as SemanticsPropertyReceiver
                return Unit
            }
            6 -> {
                // A null argument throws NullPointerException at the !! below instead of building
                // an annotation.
                var v = p0 as String?
                return VerbatimTtsAnnotation(v!!)
            }
            7 -> {
                val viewInfo = p0 as ViewInfo
                // Accepts every ViewInfo.
                return true
            }
            8 -> {
                val statement = p0 as SupportSQLiteStatement
                // Returns the number of rows changed by the UPDATE or DELETE statement.
                val interop = statement.executeUpdateDelete()
                return interop
            }
            9 -> {
                val scope = p0 as Placeable.PlacementScope
                return Unit
            }
            10 -> {
                val cameraPosition = p0 as CameraPosition
                return CameraPositionState.c(cameraPosition)
            }
            11 -> {
                val jsonObject = p0 as JSONObject
                return CGTwPlacementPnRListResultKt.parseResultItem(jsonObject)
            }
            else -> {
                val activity = p0 as FragmentActivity
                return MyTabFragment.runOnActivity(activity)
            }
        }
    }
}
