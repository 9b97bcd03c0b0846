/*
 * Builds the inner content of a basic text field. An outer Box carries a modifier chain that sizes
 * the field from its line limits, clips it and attaches the core editing modifier. An inner Box
 * carries the text layout modifier. The constructor captures every input, so invoke reads fixed
 * values during that composition. Selection and cursor handles are composed last, and only while
 * the field is focused, enabled and in touch mode, so they sit above the text in the same Box.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.contextmenu.modifier.ToolbarRequesterImpl
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifier
import androidx.compose.foundation.text.input.internal.TextFieldTextLayoutModifier
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density

/**
 * Holds the parameters so that invoke can be called as a composable content block. Several of
 * them, such as textLayoutState and transformedState, are shared by both modifiers created in
 * invoke.
 */
internal class BasicTextFieldContentLambda(
    private val lineLimits: TextFieldLineLimits,
    private val textLayoutState: TextLayoutState,
    private val textStyle: TextStyle,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val transformedState: TransformedTextFieldState,
    private val selectionState: TextFieldSelectionState,
    private val cursorBrush: Brush,
    private val isFocused: Boolean,
    private val hideCursorHandle: Boolean,
    private val scrollState: ScrollState,
    private val orientation: Orientation,
    private val toolbarRequester: ToolbarRequesterImpl,
    private val selectionBehaviors: PlatformSelectionBehaviors,
    private val softWrap: Boolean,
    private val onTextLayout: (Density, () -> TextLayoutResult?) -> Unit,
    private val keyboardOptions: KeyboardOptions,
) {
    @Composable
    operator fun invoke() {
        // Any line limit other than MultiLine is treated as a single line, so min and max are both
        // 1. MultiLine passes its bounds through: minHeightInLines 2 and maxHeightInLines 5 give a
        // field two to five lines tall.
        val minLines: Int
        val maxLines: Int
        when (lineLimits) {
            is TextFieldLineLimits.MultiLine -> {
                minLines = lineLimits.minHeightInLines
                maxLines = lineLimits.maxHeightInLines
            }
            else -> {
                minLines = 1
                maxLines = 1
            }
        }

        // The single-line minimum height comes first, then the line-based bounds, then the minimum
        // size. Clipping comes before the core modifier, so the core modifier draws inside the
        // field's bounds. The core modifier receives isFocused && !hideCursorHandle, so hiding the
        // handle passes false even when the field is focused.
        val decoratedModifiers =
            Modifier.heightIn(min = textLayoutState.minHeightForSingleLineField)
                .heightInLines(
                    textStyle = textStyle,
                    minLines = minLines,
                    maxLines = maxLines
                )
                .textFieldMinSize(textStyle)
                .clipToBounds()
                .then(
                    TextFieldCoreModifier(
                        enabled,
                        readOnly,
                        textLayoutState,
                        transformedState,
                        selectionState,
                        cursorBrush,
                        isFocused && !hideCursorHandle,
                        scrollState,
                        orientation,
                        toolbarRequester,
                        selectionBehaviors,
                    )
                )

        // propagateMinConstraints hands the minimum size from the decorated modifiers to the inner
        // text box, so the text layout area fills at least the height computed from the line
        // limits.
        Box(decoratedModifiers, contentAlignment = Alignment.TopStart, propagateMinConstraints = true) {
            Box(
                modifier =
                    TextFieldTextLayoutModifier(
                        textLayoutState,
                        transformedState,
                        textStyle,
                        softWrap,
                        onTextLayout,
                        keyboardOptions
                    )
            )
            // The early return skips every handle when the field is unfocused or disabled, while
            // the text box above is still composed.
            if (!isFocused || !enabled) return@Box

            val currentSelectionState = selectionState
            // Handles appear only in touch mode. Selection handles ignore hideCursorHandle, while
            // the cursor handle respects it.
            if (currentSelectionState.isInTouchMode) {
                TextFieldSelectionHandles(currentSelectionState)
                if (!hideCursorHandle) {
                    TextFieldCursorHandle(currentSelectionState)
                }
            }
        }
    }
}
