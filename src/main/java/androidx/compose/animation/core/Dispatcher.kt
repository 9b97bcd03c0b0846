/*
 * Picks a conversion or action by caseIndex: vector identity, DpOffset to a two-dimensional
 * animation vector, a line-start delete, the checkbox role, tooling and SQLite reads, JSON parsers
 * and helper calls. Indexes 13 and up reach the last branch, which hands the receiver on without
 * any cast.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.tooling.ViewInfo
import androidx.compose.ui.unit.DpOffset
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.compose.c
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.toLicensedCGAsset
import com.yahoo.mobile.client.android.abu.everyday.common.model.parseLocationData
import com.yahoo.mobile.client.android.newsearch.transformInputText
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator.ignoreDateSelection
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.AdsMerger
import org.json.JSONObject

class Dispatcher(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Identity: the same vector comes back, and only its type is checked.
                receiver as AnimationVector
            }
            1 -> {
                val it = receiver as DpOffset
                // x fills the first component and y the second, so DpOffset(4.dp, 10.dp) gives
                // (4f, 10f).
                AnimationVector2D(it.x.value, it.y.value)
            }
            2 -> {
                val selection: BaseTextPreparedSelection<*> = receiver as TextFieldPreparedSelection
                // Deletes back to the line start: an end of 20 and a line start of 12 give
                // DeleteSurroundingTextCommand(8, 0). With no line start the result is null.
                val lineStartOffset = selection.getLineStartByOffset()
                lineStartOffset?.let { DeleteSurroundingTextCommand(selection.selection.end - it, 0) }
            }
            3 -> {
                val it = receiver as Long
                // Ignores the Long and returns Unit.
                Unit
            }
            4 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                // Marks the node as a checkbox for accessibility services.
                semantics.role = Role.Checkbox
                Unit
            }
            5 -> {
                val it = receiver as ViewInfo
                it.allChildren().size
            }
            6 -> {
                val it = receiver as SupportSQLiteStatement
                // Returns the first column of the first row as a String.
                it.simpleQueryForString()
            }
            7 -> {
                val it = receiver as Polyline
                c(it)
            }
            8 -> {
                val it = receiver as JSONObject
                it.toLicensedCGAsset()
            }
            9 -> {
                val it = receiver as JSONObject
                it.parseLocationData()
            }
            10 -> {
                val it = receiver as String
                transformInputText(it)
            }
            11 -> {
                val item = receiver as StreamAdapterItem
                CustomTabViewModel.rejectItem(item)
            }
            12 -> {
                val it = receiver as Long
                ignoreDateSelection(it)
            }
            else -> {
                // With no cast, a receiver of any type reaches the helper.
                AdsMerger.isAlwaysTrue(receiver)
            }
        }
    }
}
