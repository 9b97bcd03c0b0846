/*
 * Dispatches on caseIndex between two two-argument bodies whose captured values are arg1 and arg2.
 * Case 0 scrolls by the part of the first offset not yet consumed and adds what the scroll
 * consumed to a running total. The other case passes a fragment, a view, a composer and an integer
 * to WatchedHistoryFragment.composeTheme.
 */
package androidx.compose.foundation.gestures

import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryFragment
import kotlin.jvm.internal.Ref

// Several two-argument lambdas merged into one class; caseIndex selects the body.
class f1(val caseIndex: Int, val arg1: Any?, val arg2: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(p: Any?, v: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val accumulatedOverscroll = arg1 as Ref.LongRef
                val scrollScope = arg2 as Scroll2DScope
                val pre = p as Offset
                val post = v as Offset
                // The total is kept as a packed long. For example, with a total of (3,0) and pre
                // of (10,0), the scroll is by (7,0), and whatever that consumes is added to the
                // total.
                accumulatedOverscroll.element = (Offset(accumulatedOverscroll.element) + scrollScope.scrollBy(pre - Offset(accumulatedOverscroll.element))).packedValue
                return Unit
            }
            else -> {
                val fragment = arg1 as WatchedHistoryFragment
                val ctx = arg2 as ComposeView
                val cover = p as Composer
                val identityKey = v as Int
                return WatchedHistoryFragment.composeTheme(fragment, ctx, cover, identityKey)
            }
        }
    }
}
