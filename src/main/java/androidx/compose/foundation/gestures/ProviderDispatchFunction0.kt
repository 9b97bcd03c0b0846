/*
 * Produces a value on demand for one of ten cases picked by caseIndex. invoke takes no arguments,
 * so each branch works only from the object captured at construction. Some branches read state,
 * two trigger side effects on a node and return Unit, and the rest call helpers.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticsModifierNode
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.runtime.State
import androidx.compose.ui.node.requestAutofill
import androidx.compose.ui.node.invalidateDraw
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyTabHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionScreenKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModel

/** Runs one of several no-argument lambda bodies, selected by [caseIndex]. */
class ProviderDispatchFunction0(
    @JvmField val capturedArg: Any?,
    @JvmField val caseIndex: Int
) : Function0<Any?> {
    /**
     * Any index outside 0 to 8, including negatives, returns a fresh iterator over the captured
     * FloatArray.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> (capturedArg as AnchoredDraggableState<*>).anchors
        1 -> {
            val node = capturedArg as LazyLayoutSemanticsModifierNode
            (node.p.viewport - node.p.contentPadding).toFloat()
        }
        2 -> {
            (capturedArg as TextFieldDecoratorModifierNode).requestAutofill()
            Unit
        }
        // Marks the ripple node for redraw; Unit is returned so this branch yields a value like
        // the others.
        3 -> {
            (capturedArg as AndroidRippleNode).invalidateDraw()
            Unit
        }
        // Accepts any numeric state: an Int of 3 yields 3.0f, while a non-Number value throws
        // ClassCastException.
        4 -> ((capturedArg as State<*>).value as Number).toFloat()
        5 -> StoreFrontRewardHotKeywordItemViewHolder.createTagSpecBuilder(capturedArg as StoreFrontRewardHotKeywordItemViewHolder)
        6 -> SuperApplication.runPreInitWebView(capturedArg as SuperApplication)
        7 -> RushBuyTabHelper.createBoldTypeface(capturedArg as RushBuyTabHelper)
        8 -> CompletionScreenKt.handleCompletion(capturedArg as CompletionViewModel)
        else -> (capturedArg as FloatArray).iterator()
    }
}
