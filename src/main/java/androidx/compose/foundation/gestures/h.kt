/*
 * Dispatches on caseIndex among sixteen one-argument bodies that capture nothing, so each body
 * works only on its argument. Case 0 returns true whatever it gets. Cases 1 and 2 cast the
 * argument and return Unit without acting on it, and cases 3 and 4 change semantics. Case 6 loads
 * a media item into the floating player when a player view exists. Most other cases cast the
 * argument and pass it to one static helper, and the last converts a character sequence to a
 * String.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import androidx.compose.material3.internal.ParentSemanticsNode
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isContainer
import androidx.media3.common.MediaItem
import androidx.sqlite.SQLiteConnection
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MarkerKt
import com.valsatec.android.podcast.floating_player.ExpandablePlayerView
import com.valsatec.android.podcast.floating_player.FloatingPlayerController
import com.yahoo.mobile.client.android.abu.common.cg.model.ainews.CGAiNewsStoriesResultKt
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt
import com.yahoo.mobile.client.android.oldpilot.FeedbackUtils
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MemberBasicEntryProviderKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.UseLoadMoreDataWhenRefreshConfig
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventDao_Impl
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityKt
import com.yahoo.mobile.client.android.traffic.bike.BikeComposablesPreviewsKt
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import org.json.JSONObject

// Several one-argument lambdas without captured values merged into one class; caseIndex selects the body.
class h(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> true
        1 -> {
            val scope = p as Placeable.PlacementScope
            Unit
        }
        2 -> {
            val e = p as Throwable
            Unit
        }
        3 -> {
            (p as SemanticsPropertyReceiver).isContainer = true
            Unit
        }
        4 -> {
            // The node is cast straight to ParentSemanticsNode, so any other TraversableNode
            // throws ClassCastException. After the release, the case returns false.
            val node = p as TraversableNode
            (node as ParentSemanticsNode).releaseSemantics()
            false
        }
        5 -> MarkerKt.h(p as Marker)
        6 -> {
            val item = p as MediaItem
            // The player view is read once into a local, so the null check and the load use the
            // same instance. If the view is null, the media item is dropped and Unit is returned.
            val playerView: ExpandablePlayerView? = FloatingPlayerController.expandablePlayerView
            if (playerView != null) {
                FloatingPlayerController.loadMediaItem(playerView, item)
            }
            Unit
        }
        7 -> CGAiNewsStoriesResultKt.fromJson(p as JSONObject)
        8 -> SearchScreenKt.onQueryChange(p as String)
        9 -> FeedbackUtils.formatEntry(p as Pair<*, *>)
        10 -> MemberBasicEntryProviderKt.provideEntry(p as Context)
        11 -> UseLoadMoreDataWhenRefreshConfig.fromValue(p as String)
        12 -> DayCounterEventDao_Impl.runQuery(p as SQLiteConnection)
        13 -> WoodfishActivityKt.onCountChanged(p as Int)
        14 -> BikeComposablesPreviewsKt.onLayerSelected(p as SettingsHelper.BikeMapDisplayLayer)
        else -> (p as CharSequence).toString()
    }
}
