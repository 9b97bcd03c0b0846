/*
 * Holds a second set of unrelated one-argument callbacks in one Function1 class. The value a,
 * fixed at construction, chooses a branch, b is the object that branch casts and uses, and the
 * call argument o brings the event, value or saved data. Each call stands alone, with no shared
 * state or required order between branches. If b or o has the wrong type, the cast throws a
 * ClassCastException. Branches 0 and 3 return a disposal result and branch 4 builds a new list
 * state. The rest return Unit or the result of the helper they call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalFoundationApi::class)

package androidx.compose.foundation

import androidx.compose.foundation.draganddrop.DragSourceNodeWithDefaultPainter
import androidx.compose.foundation.layout.WindowInsetsNestedScrollConnection
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.Placeable

import com.google.android.gms.tasks.CancellationTokenSource
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelViewModel
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CategoryPickedHandler
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.myfollow.MyFollowFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabViewModel
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * Single-argument callback that picks its behaviour by [a] and works on the bound object [b].
 */
class t(
    @JvmField
    val b: Any?,
    @JvmField
    val a: Int
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (a) {
            // Branches 0 and 3 register cleanup of the bound object and return the
            // DisposableEffectResult from onDispose, so the cleanup runs when the effect leaves
            // composition or restarts.
            0 -> {
                val state = b as BasicTooltipState
                (o as DisposableEffectScope).onDispose { state.onDispose() }
            }
            1 -> {
                val painter = b as DragSourceNodeWithDefaultPainter
                painter.q.drawDragShadow(o as DrawScope)
                Unit
            }
            2 -> {
                (b as Ref.ObjectRef<Any?>).element = o as Placeable
                Unit
            }
            3 -> {
                val connection = b as WindowInsetsNestedScrollConnection
                (o as DisposableEffectScope).onDispose { connection.dispose() }
            }
            4 -> {
                // Rebuilds a list state from a saved list whose first two entries are the first
                // visible item index and scroll offset, so [3, 40] gives index 3 and offset 40; a
                // shorter list throws IndexOutOfBoundsException, and b supplies the prefetch
                // strategy.
                val list = o as List<*>
                LazyListState(
                    (list[0] as Number).toInt(),
                    (list[1] as Number).toInt(),
                    b as LazyListPrefetchStrategy
                )
            }
            5 -> {
                val textDragObserver = b as TextDragObserver
                textDragObserver.onStart(o as Offset)
                Unit
            }
            6 -> {
                val graphicsLayer = b as GraphicsLayer
                (o as ContentDrawScope).drawLayer(graphicsLayer)
                Unit
            }
            // Branches 7 to 16 hand the bound object and the argument to a static helper and
            // return its result.
            7 -> MemberPanelViewModel.onRedeemListChanged(b as MemberPanelViewModel, o as List<*>)
            8 -> AbuBrowserActivity.loadRedirectUrl(b as AbuBrowserActivity, o as String)
            9 -> SearchControlFragment.onTrendingItemClick(b as SearchControlFragment, o as String)
            10 -> ClipStreamFragment.submitItemList(b as ClipStreamFragment, o as List<*>)
            11 -> CategoryPickedHandler.handleCategoryPicked(b as CozyDiscoverFragment, o as CozyCategory)
            12 -> MyTabViewModel.onTosChanged(b as MyTabViewModel, o as ATosData)
            13 -> MyFollowFragment.onListChanged(b as MyFollowFragment, o as List<*>)
            14 -> CategoryTabViewModel.onWidgetStreamChanged(b as CategoryTabViewModel, o as List<*>)
            15 -> MessageSubscribeManager.processUserPayload(b as MessageSubscribeManager, o as NotificationPayload)
            16 -> VideoStreamFragment.onVodHistoryChanged(b as VideoStreamFragment, o as List<*>)
            17 -> {
                // Appends the string on every call, so repeated values are kept as duplicates.
                val list = b as ArrayList<String>
                list.add(o as String)
                Unit
            }
            // Looks up the Int argument through the bound object's get and returns what it finds.
            18 -> (b as `_groups$1`).get(o as Int)
            else -> {
                (b as CancellationTokenSource).cancel()
                // Every a outside 0..18, negative ones included, cancels the bound token source
                // and ignores the argument.
                Unit
            }
        }
    }
}
