/*
 * Runs one of four two-argument bodies picked by the int a; each casts the captured b and both
 * arguments to its own types, so a mismatched a and b throws ClassCastException.
 */
package androidx.compose.runtime.saveable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list.DayCounterListDrawer
import com.yahoo.mobile.client.android.traffic.railway.ui.selectIndex

// Two-argument function whose body is chosen by [a] and applied to the captured [b].
class a_2(@JvmField val b: Any?,
          @JvmField val a: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (a) {
            0 -> {
                val saverScope = p1 as SaverScope
                // Case 0 treats b as a saver that maps p2 to a list, then checks the list with
                // p1's SaverScope.
                val result = (b as Function2<SaverScope, Any?, List<Any?>>).invoke(saverScope, p2)
                for (i in 0 until result.size) {
                    val item = result[i]
                    // Nulls pass; any other item the scope cannot save makes require throw, naming
                    // its index.
                    require(item == null || saverScope.canBeSaved(item)) {
                        "item at index $i can't be saved: $item"
                    }
                }
                // An empty list yields null, not an empty copy.
                if (result.isNotEmpty()) ArrayList(result) else null
            }

            1 -> {
                val condition = b as String
                val feedbackType = p2 as FeedbackType
                // Only the why-this-ad type is logged, with b as its string.
                if (feedbackType == FeedbackType.WHY_THIS_AD) {
                    AdFeedbackUtils.logWhyThisAdOptionAction(condition)
                }
                Unit
            }

            2 -> DayCounterListDrawer.localizedContent(
                b as DayCounterListDrawer,
                p1 as Composer,
                p2 as Int,
            )

            else -> selectIndex(
                b as MutableIntState,
                p1 as Int,
                p2 as String,
            )
        }
    }
}
