/*
 * When disabled it returns false and changes nothing; otherwise it replaces the text, sets Q.value
 * to true, launches clearTextInputSession without awaiting it, and returns true.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.launch

/** Replaces all the text in the field with the given [AnnotatedString]. */
internal class x1(
    val node: TextFieldDecoratorModifierNode,
    val enabled: Boolean,
) : (AnnotatedString) -> Boolean {

    override fun invoke(text: AnnotatedString): Boolean {
        if (!enabled) return false

        val node = node
        node.textFieldState.replaceAll(text)
        node.Q.value = true
        node.coroutineScope.launch { node.clearTextInputSession() }

        return true
    }
}
