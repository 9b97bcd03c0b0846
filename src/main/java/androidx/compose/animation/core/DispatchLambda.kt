/*
 * Stands in for many small lambdas, choosing the body by caseIndex: empty callbacks, semantics
 * setters, saved-state restorers, a byte formatter and helper calls. Each branch casts the
 * receiver to the type it expects, so a mismatched receiver throws ClassCastException. Any index
 * above 11 runs the last branch.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.BackdropValue
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.yahoo.mobile.client.android.abu.common.announcement.Announcement
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator.`ComposableSingletons$DayCounterCreatorKt`

class DispatchLambda(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Cases 0, 2, 4, 6 and 8 only check the receiver's type and return Unit.
                val it = receiver as AnimationScope<*, *>
                Unit
            }
            1 -> {
                // Restores a LazyListState from a saved [index, offset] list. Going through Number
                // lets any numeric type be stored, e.g. [3, 40] gives first visible item 3,
                // scrolled by 40.
                val it = receiver as List<Any?>
                val first = (it[0] as Number).toInt()
                val second = (it[1] as Number).toInt()
                LazyListState(first, second)
            }
            2 -> {
                val it = receiver as Placeable.PlacementScope
                Unit
            }
            3 -> {
                val it = receiver as BackdropValue
                // Returns true for every BackdropValue, whichever one it is.
                true
            }
            4 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                Unit
            }
            5 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                semantics.role = Role.Button
                Unit
            }
            6 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                Unit
            }
            7 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                // Groups this node's children for accessibility traversal.
                semantics.isTraversalGroup = true
                Unit
            }
            8 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                Unit
            }
            9 -> {
                // Rebuilds a TextIndent from the [firstLine, restLine] pair saved with
                // TextUnit.Saver, restoring each entry by the same rule.
                val it = receiver as List<Any?>
                // A stored false stands for null unless the saver is a non-null value class saver.
                val firstLineValue = it[0]
                val firstLineSaver = TextUnit.Saver
                val firstLineGap = if (firstLineValue == false && firstLineSaver !is NonNullValueClassSaver<*, *> || firstLineValue == null) {
                    null
                } else {
                    firstLineSaver.restore(firstLineValue)
                }
                val restLineValue = it[1]
                val restLineSaver = TextUnit.Saver
                val restLineGap = if (restLineValue == false && restLineSaver !is NonNullValueClassSaver<*, *> || restLineValue == null) {
                    null
                } else {
                    restLineSaver.restore(restLineValue)
                }
                // Both entries must restore to non-null units, or the !! throws.
                TextIndent(firstLineGap!!, restLineGap!!)
            }
            10 -> {
                val it = receiver as Byte
                val read = YahooAxidUtils
                // Gives two lowercase hex digits per byte, with negatives taken as unsigned, e.g.
                // 10 gives 0a and -1 gives ff.
                String.format("%02x", it)
            }
            11 -> {
                val it = receiver as Announcement
                MyTabViewModel.toAnnouncementViewModel(it)
            }
            else -> {
                val it = receiver as String
                `ComposableSingletons$DayCounterCreatorKt`.ignoreString(it)
            }
        }
    }
}
