/*
 * Converts a receiver by caseIndex: Dp to a one-dimensional animation vector, a backward word
 * delete for text fields, a tooling file name, JSON parsers, a stream item helper and a colon
 * test. Indexes 8 and up return Unit after casting to a serial descriptor builder.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.tooling.ViewInfo
import androidx.compose.ui.unit.Dp
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.lumosstream.toCGTransformedImage
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabViewModel
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.parseBcConfig
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import org.json.JSONObject

class ValueMapper(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val it = receiver as Dp
                val value = it.value
                // Forward half of the Dp conversion that DispatchMapper case 0 reverses: 12.dp
                // becomes AnimationVector1D(12f).
                AnimationVector1D(value)
            }
            1 -> {
                val it = receiver as TextLayoutResult
                // Ignores the layout result and returns Unit.
                Unit
            }
            2 -> {
                val selection: BaseTextPreparedSelection<*> = receiver as TextFieldPreparedSelection
                val wordOffset = selection.getPreviousWordOffset()
                // Deletes back to the previous word start: an end of 9 and a word offset of 4 give
                // DeleteSurroundingTextCommand(5, 0). A null offset gives null.
                wordOffset?.let { DeleteSurroundingTextCommand(selection.selection.end - it, 0) }
            }
            3 -> {
                val it = receiver as ViewInfo
                // Returns the source file name recorded for this view.
                it.fileName
            }
            4 -> {
                val it = receiver as JSONObject
                it.toCGTransformedImage()
            }
            5 -> {
                val it = receiver as StreamAdapterItem
                CustomTabViewModel.tagWithWidget(it)
            }
            6 -> {
                val it = receiver as JSONObject
                it.parseBcConfig()
            }
            7 -> {
                val it = receiver as Char
                it == ':'
            }
            else -> {
                val builder = receiver as ClassSerialDescriptorBuilder
                Unit
            }
        }
    }
}
