/*
 * Maps a receiver to a result by caseIndex. The cases cover the reverse Dp conversion for
 * animations, a forward word delete for text fields, reads from tooling ViewInfo and SQLite
 * statements, JSON parsers and a digit test. Indexes 11 and up return Unit after casting to a
 * serial descriptor builder.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.tooling.ViewInfo
import androidx.compose.ui.unit.Dp
import androidx.sqlite.db.SupportSQLiteStatement
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.toEditorialTransformedImage
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.newsearch.transformQueryText
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.parseAppPromotionConfig
import com.yahoo.mobile.client.android.traffic.ui.picker.ignorePreviewIndex
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import org.json.JSONObject

class DispatchMapper(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val it = receiver as AnimationVector1D
                // Inverse of ValueMapper case 0: a vector value of 8f becomes 8.dp.
                Dp(it.value)
            }
            1 -> {
                AnchoredDraggableState(receiver)
            }
            2 -> {
                val selection: BaseTextPreparedSelection<*> = receiver as TextFieldPreparedSelection
                // Deletes forward to the next word: a selection end of 5 and a word offset of 11
                // give DeleteSurroundingTextCommand(0, 6). A null offset returns null, so no
                // command is made.
                val wordOffset = selection.getNextWordOffset()
                wordOffset?.let { DeleteSurroundingTextCommand(0, it - selection.selection.end) }
            }
            3 -> {
                val it = receiver as ViewInfo
                it.lineNumber
            }
            4 -> {
                val it = receiver as SupportSQLiteStatement
                // Runs the query and returns the first column of the first row as a Long.
                it.simpleQueryForLong()
            }
            5 -> {
                val it = receiver as JSONObject
                it.toEditorialTransformedImage()
            }
            6 -> {
                val it = receiver as Byte
                EverydayPreferences.formatHashByte(it)
            }
            7 -> {
                val it = receiver as String
                transformQueryText(it)
            }
            8 -> {
                val it = receiver as JSONObject
                it.parseAppPromotionConfig()
            }
            9 -> {
                val it = receiver as Int
                ignorePreviewIndex(it)
            }
            10 -> {
                val charValue = receiver as Char
                '0' <= charValue && charValue < ':'
            }
            else -> {
                val builder = receiver as ClassSerialDescriptorBuilder
                Unit
            }
        }
    }
}
