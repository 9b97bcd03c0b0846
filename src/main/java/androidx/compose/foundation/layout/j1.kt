/*
 * Bundles several one-argument functions in one class. `a` picks the branch, `b` is the value
 * captured at construction, and the argument of `invoke` is cast to what that branch needs.
 * Branches that only cause effects return Unit, and the others return what their call returns. Any
 * `a` outside 0 to 11 falls to the last branch.
 */
package androidx.compose.foundation.layout

import androidx.compose.material3.m8
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.MediatorLiveData
import androidx.sqlite.SQLiteConnection
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItemDao_Impl
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.applyPressScale
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.NewsStoryTabFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoControlFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoControlViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.AdsMerger
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import com.yahoo.mobile.client.android.traffic.railway.getTrainKey
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity
import kotlinx.collections.immutable.ImmutableList

class j1(val b: Any?, val a: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> {
                val info = value as InspectorInfo
                // Records the inspector name and property for debug tooling, with `b` as the
                // offset value.
                info.name = "offset"
                info.properties["offset"] = b
                Unit
            }
            1 -> {
                (b as () -> Any?).invoke()
                Unit
            }
            // Returns true only when the argument's field `a` equals `b`.
            2 -> (value as m8).a == b
            3 -> {
                (b as MediatorLiveData<Any?>).value = value
                Unit
            }
            // From here on, `b` is passed as the receiver or first argument and `value` as the
            // second.
            4 -> BookmarkDbItemDao_Impl.runOnConnection(b as BookmarkDbItemDao_Impl, value as SQLiteConnection)
            5 -> StoreFrontRewardHeaderViewHolder.handleEventHub(b as StoreFrontRewardHeaderViewHolder, value as ViewHolderEventHub)
            6 -> applyPressScale(b as State<Float>, value as GraphicsLayerScope)
            7 -> NewsStoryTabFragment.onListUpdated(b as NewsStoryTabFragment, value as List<*>)
            8 -> SearchVideoControlFragment.onControlStateChanged(b as SearchVideoControlFragment, value as SearchVideoControlViewModel.State)
            9 -> AdsMerger.onAdUnitsLoaded(b as AdsMerger, value as List<*>)
            10 -> BikeComposeActivity.onLayoutSizeChanged(b as BikeComposeActivity, value as IntSize)
            11 -> getTrainKey(b as ImmutableList<*>, value as Int)
            else -> TrainScheduleHomeActivity.useDefaultLocation(b as TrainScheduleHomeActivity, value as List<*>)
        }
    }
}
