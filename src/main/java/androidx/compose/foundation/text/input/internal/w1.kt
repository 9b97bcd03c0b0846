/*
 * Runs a two-argument callback chosen by kind, casting target, o and o1 to the types each branch
 * needs. Kind 0 handles clip content dropped on a text field decorator node: plain text is read
 * from the entry, passed through the node's receive-content listener when one is configured, and
 * replaces the current selection. Kind 1 builds anchors for a sheet from its measured size and
 * constraints, then keeps the target value only if those anchors allow it. Kinds 2 and above
 * forward to content functions with the composer and an Int.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.content.TransferableContent
import androidx.compose.foundation.content.internal.getReceiveContentConfiguration
import androidx.compose.foundation.content.readPlainText
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.internal.DraggableAnchors
import androidx.compose.material3.pa
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.ClipMetadata
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import com.yahoo.mobile.client.android.newsearch.searchListContent
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity

internal class w1(
  val target: Any,
  val kind: Int,
) : (Any?, Any?) -> Any? {
  override fun invoke(o: Any?, o1: Any?): Any? {
    return when (kind) {
      0 -> {
        val node = target as TextFieldDecoratorModifierNode
        val entry = o as ClipEntry
        val metadata = o1 as ClipMetadata
        node.e()
        node.textFieldSelectionState.clearHandleDragging()
        var text: String? = entry.readPlainText()
        val receiveContentConfiguration = node.getReceiveContentConfiguration()
        if (receiveContentConfiguration != null) {
          val content = TransferableContent(entry, metadata, TransferableContent.Source.DragAndDrop)
          val received = receiveContentConfiguration.receiveContentListener.onReceive(content)
          // When a configuration exists, the listener's result replaces the original text: a null
          // return, or a clip with no plain text, leaves text null, so nothing is inserted even if
          // the dropped entry had text.
          text = received?.clipEntry?.readPlainText()
        }
        if (text != null) {
          node.textFieldState.replaceSelectedText(text)
        }
        // Returns true whether or not any text was inserted.
        true
      }

      1 -> {
        val state = target as SheetState
        val size = o as IntSize
        val constraints = o1 as Constraints
        // Only maxHeight is read from the constraints and passed on to pa.
        val maxHeight = constraints.maxHeight.toFloat()
        val draggableAnchors = DraggableAnchors(pa(maxHeight, size, state))
        val targetValue = state.anchoredDraggableState.targetValue as SheetValue
        // Falls back to the nearest allowed value: PartiallyExpanded without its anchor becomes
        // Expanded if that anchor exists and Hidden otherwise, while Expanded without its anchor
        // becomes Hidden.
        val value = when (targetValue) {
          SheetValue.Hidden -> SheetValue.Hidden
          SheetValue.PartiallyExpanded -> when {
            draggableAnchors.hasAnchorFor(SheetValue.PartiallyExpanded) -> SheetValue.PartiallyExpanded
            draggableAnchors.hasAnchorFor(SheetValue.Expanded) -> SheetValue.Expanded
            else -> SheetValue.Hidden
          }
          SheetValue.Expanded ->
            if (draggableAnchors.hasAnchorFor(SheetValue.Expanded)) SheetValue.Expanded else SheetValue.Hidden
        }
        // Returns a Pair of the new anchors and the chosen value.
        draggableAnchors to value
      }

      2 -> searchListContent(target as List<*>, o as Composer, o1 as Int)

      else -> TrainScheduleHomeActivity.scaffoldContent(target as TrainScheduleHomeActivity, o as Composer, o1 as Int)
    }
  }
}
