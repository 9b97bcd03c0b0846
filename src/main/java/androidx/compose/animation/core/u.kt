/*
 * Runs one of eighteen single-argument actions chosen by a, applying the captured value b to the
 * argument p1. Branches 0 to 6 act directly on b: storing a value, evaluating a function held in
 * state, placing a child, checking saveability, binding query arguments, or calling a method. From
 * branch 7 onward the pair is handed to a static helper whose return value becomes the result. A
 * mismatched a, b or p1 fails with ClassCastException when invoked.
 */
package androidx.compose.animation.core

import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.layout.Placeable
import androidx.fragment.app.FragmentActivity
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.SQLiteStatement

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.valsatec.android.podcast.ui.common.viewmodel.GeneralViewModel
import com.valsatec.android.podcast.ui.search.SearchControlFragment
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.`MyTabFragment$clickListener$1`
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MembershipEntry
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.WoodFishViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabViewModel
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignQuizItemFragment
import com.yahoo.mobile.client.android.oldpilot.streamstyle.SuperAppStreamStyleManager
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryViewModel
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView

import kotlin.Unit

/**
 * Single-argument action selected by [a], working on the captured value [b].
 */
class u(b: Any?, a: Int) : Function1<Any?, Any?> {
    @JvmField
    val a: Int = a

    @JvmField
    val b: Any? = b

    override operator fun invoke(p1: Any?): Any? = when (a) {
        // A null argument is stored as is, since the cast allows Long?.
        0 -> {
            (b as SeekableTransitionState<*>).l = p1 as Long?
            Unit
        }
        1 -> {
            // The function is read from the state on every call, so replacing it takes effect at
            // once; its result is narrowed to Float.
            val state = b as State<*>
            (state.value as Function1<Float, Number>).invoke(p1 as Float).toFloat()
        }
        2 -> {
            val placeable = b as Placeable
            with(p1 as Placeable.PlacementScope) {
                // placeRelative mirrors x in right-to-left layouts, but at offset 0 the child sits
                // at the start edge either way.
                placeable.placeRelative(0, 0)
            }
            Unit
        }
        3 -> {
            val registry = (b as SaveableStateHolderImpl).c
            // With no registry every value counts as saveable; with one, a null argument throws
            // from !! before the check runs.
            registry?.canBeSaved(p1!!) ?: true
        }
        4 -> {
            val query = b as RoomSQLiteQuery
            query.bindTo(p1 as SQLiteStatement)
            Unit
        }
        5 -> {
            (b as GeneralViewModel).pourData()
            Unit
        }
        6 -> {
            val fragment = b as SearchControlFragment
            fragment.keywordTracker.logKeywordClick(p1 as String)
            Unit
        }
        // This helper's class shares the simple name SearchControlFragment with the type cast in
        // branch 6 but lives in another package, so both appear fully qualified.
        7 -> com.yahoo.mobile.client.android.newsearch.SearchControlFragment.syncSearchBarText(
            b as com.yahoo.mobile.client.android.newsearch.SearchControlFragment,
            p1 as String
        )
        8 -> CliplandFragment.bindAccount(b as MemberEntryView, p1 as IAccount)
        9 -> `MyTabFragment$clickListener$1`.launchMembershipEntry(b as MembershipEntry, p1 as FragmentActivity)
        10 -> ChallengeListFragment.onSmAdPlaced(b as ChallengeListFragment, p1 as SMAdPlacement)
        // Here b is itself a callback taking a Boolean, handed over together with p1.
        11 -> NewslandFragment.invokeCallback(b as Function1<Boolean, Unit>, p1 as Boolean)
        12 -> WoodFishViewHolder.Companion.addViewToGroup(b as ViewGroup, p1 as View)
        13 -> SuperHomeTabViewModel.onBeltChanged(b as SuperHomeTabViewModel, p1 as StreamAdapterItem.Belt<*>)
        14 -> QuizCampaignQuizItemFragment.onOptionSelected(b as QuizCampaignQuizItemFragment, p1 as Int)
        15 -> SuperAppStreamStyleManager.onStreamStyleChanged(
            b as SuperAppStreamStyleManager,
            p1 as StreamStyleManager.StreamStyle
        )
        16 -> VodStreamActivity.onWatchTimeRecordsChanged(b as VodStreamActivity, p1 as VideoWatchTimeRecords)
        else -> WatchedHistoryViewModel.groupHistoryBySection(b as WatchedHistoryViewModel, p1 as List<*>)
    }
}
