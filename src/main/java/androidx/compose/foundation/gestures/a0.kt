/*
 * Packs one-argument lambdas that capture nothing into one class, with the selector a fixed at
 * construction. invoke casts the argument to what the chosen branch needs and runs only that
 * branch. The branches cover semantics setup, a progress keyframe track, restoring state and text
 * styles from saved lists, and reading follow types. Branches 9, 10 and 12 onward delegate to
 * static helpers, and a few branches ignore their argument and return Unit.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SwipeToDismissBoxKt
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.Savers_androidKt
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextMotion
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.SQLiteStatement
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlay
import com.google.maps.android.compose.MarkerKt
import com.google.maps.android.compose.TileOverlayKt
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.repository.FollowApiClient
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryViewModel

class a0(@JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                val offset = p1 as Offset
                val dragConstant = DragGestureDetectorKt.a
                return Unit
            }
            1 -> {
                p1 as SemanticsPropertyReceiver
                p1.selectableGroup()
                return Unit
            }
            2 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                val override = DefaultSingleRowTopAppBarOverride
                // Marks the node as a traversal group, so accessibility traversal visits its
                // children together.
                receiver.isTraversalGroup = true
                return Unit
            }
            3 -> {
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                val progressValue = ProgressIndicatorKt.a
                // The total length is 6000 ms, and with no keyframe set at 0 the start value comes
                // from the animation's initial value.
                config.durationMillis = 6000
                with(config) {
                    val next = 0.87f at 3000
                    val linearEasing = ProgressIndicatorKt.f
                    // The easing attaches to the keyframe at 3000 ms, so the segment from 0.87
                    // down to 0.1 is linear: at 4500 ms the value is 0.87 + (0.1 − 0.87) × 0.5 =
                    // 0.485.
                    next using linearEasing
                    0.1f at 6000
                }
                return Unit
            }
            4 -> {
                val value = p1 as SwipeToDismissBoxValue
                val threshold = SwipeToDismissBoxKt.a
                return Unit
            }
            5 -> {
                val map = p1 as MutableMap<Any, Map<String, List<Any?>>>
                // The restored map becomes the holder's saved state, under whatever keys were
                // saved.
                return SaveableStateHolderImpl(map)
            }
            6 -> {
                val saver = SaversKt.a_6
                // The list must hold at least four entries, and a shorter one throws
                // IndexOutOfBoundsException.
                val text = p1 as List<Any?>
                // A saved false or null stands for a missing style
                val first = text[0]
                val spanStyleSaver = SaversKt.i
                // When the saver in spanStyleSaver is a NonNullValueClassSaver, a saved false is
                // passed to restore and only null counts as absent.
                val style1 = if (first == false && spanStyleSaver !is NonNullValueClassSaver<*, *> || first == null) null else spanStyleSaver.restore(first)
                val second = text[1]
                val style2 = if (second == false && spanStyleSaver !is NonNullValueClassSaver<*, *> || second == null) null else spanStyleSaver.restore(second)
                val third = text[2]
                val style3 = if (third == false && spanStyleSaver !is NonNullValueClassSaver<*, *> || third == null) null else spanStyleSaver.restore(third)
                val fourth = text[3]
                val style4 = if (fourth == false && spanStyleSaver !is NonNullValueClassSaver<*, *> || fourth == null) null else spanStyleSaver.restore(fourth)
                // The entries fill the four constructor parameters in the order they were saved.
                return TextLinkStyles(style1, style2, style3, style4)
            }
            7 -> {
                val saver = Savers_androidKt.a
                val text = p1 as List<Any>
                val companion = TextMotion.Companion
                // Both !! throw NullPointerException if a saved entry is null, so both the
                // linearity and the flag must be present.
                val linearity = (text[0] as TextMotion.Linearity?)!!
                val booleanValue = (text[1] as Boolean?)!!
                return TextMotion(linearity, booleanValue)
            }
            8 -> {
                // Accepts a statement and does nothing with it.
                p1 as SQLiteStatement
                return Unit
            }
            9 -> return MarkerKt.u0(p1 as Marker)
            10 -> return TileOverlayKt.g(p1 as TileOverlay)
            11 -> {
                val type = p1 as FollowType
                val companion = FollowApiClient.Companion
                // Yields the type's value as the result.
                return type.value
            }
            // Selectors 12 to 14 and the final else forward the argument to static helpers and
            // return their results.
            12 -> return SearchScreenKt.onToggle(p1 as Boolean)
            13 -> return MyTabFragment.onActivityAvailable(p1 as FragmentActivity)
            14 -> return MessageSubscribeManager.initWithContext(p1 as Context)
            else -> return WatchedHistoryViewModel.onHistoryLoaded(p1 as List<Any?>)
        }
    }
}
