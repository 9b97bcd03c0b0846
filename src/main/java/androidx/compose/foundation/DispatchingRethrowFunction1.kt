/*
 * Holds a captured target and a fixed selector in one single-argument function that many unrelated
 * callbacks share: drag-and-drop, layout placement, swipe and animation state, database callables
 * and screen handlers. Each call to invoke selects a branch by selector, casts target and p1 to
 * the types that branch expects, then runs that body. Some branches return a computed value (a
 * composable lambda, a saveable flag, a record), and others return Unit. Any selector without its
 * own branch passes a MutableState of nullable Boolean and p1 to setBooleanState1. Wrong types
 * fail with a ClassCastException at call time.
 */
package androidx.compose.foundation

import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.content.internal.dragAndDropRequestPermission
import androidx.compose.foundation.layout.`ContextualFlowColumnOverflow$Companion$c`
import androidx.compose.foundation.layout.ContextualFlowColumnOverflowScope
import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.pager.MeasuredPage
import androidx.compose.material.SwipeableState
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.EnterAlwaysSearchBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.lifecycle.MediatorLiveData
import androidx.sqlite.SQLiteConnection
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.ui.audio.viewmodel.AudioViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSStoreFrontUiCommonBehavior
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyViewModel
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.CurrencyViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao_Impl
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.HistoryItem
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryFragment
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultActivity
import com.yahoo.mobile.client.android.traffic.railway.ui.toggleSection1
import com.yahoo.mobile.client.android.traffic.ui.view.setBooleanState1
import java.util.concurrent.Callable

/**
 * Shared one-argument function that runs one of several lambda bodies, chosen by [selector],
 * against the captured [target]. Exceptions from the bodies propagate unchanged.
 */
@Suppress("UNCHECKED_CAST")
class DispatchingRethrowFunction1(
    @JvmField val target: Any?,
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        when (selector) {
            // When no double-click callback is set, nothing runs, and Unit is still returned.
            0 -> {
                (target as CombinedClickableNode).onDoubleClick?.invoke()
                Unit
            }
            1 -> {
                // The drop event p1 is passed with the receiving node to the permission request,
                // and its result is discarded.
                dragAndDropRequestPermission(target as ReceiveContentNode, p1 as DragAndDropEvent)
                Unit
            }
            2 -> {
                // Unlike most branches, this one returns a value: a new composable lambda instance
                // that wraps the captured content together with the overflow state from p1. A
                // fresh instance is built on every call.
                val content = target as Function3<ContextualFlowColumnOverflowScope, Composer, Int, Unit>
                val state = p1 as FlowLayoutOverflowState
                composableLambdaInstance(
                    494662780,
                    true,
                    `ContextualFlowColumnOverflow$Companion$c`(state, content),
                )
            }
            // With a null registry, every value counts as saveable, because the elvis falls back
            // to true.
            3 -> (target as SaveableStateRegistry?)?.canBeSaved(p1) ?: true
            4 -> {
                val pages = target as ArrayList<MeasuredPage>
                val scope = p1 as Placeable.PlacementScope
                // Places each measured page in list order within the scope taken from p1. An empty
                // list places nothing.
                for (i in 0 until pages.size) {
                    pages[i].place(scope)
                }
                Unit
            }
            5 -> {
                val state = target as SwipeableState<*>
                val delta = p1 as Float
                // Traced with minBound 0, maxBound 100 and absoluteOffset 90, a delta of 20 gives
                // newAbsolute 110, clamped 100 and overflow 10. The visible offset becomes 100
                // plus the resistance for 10, or just 100 when resistance is null. coerceIn
                // requires minBound not to exceed maxBound.
                val newAbsolute = state.absoluteOffset.floatValue + delta
                val clamped = newAbsolute.coerceIn(state.minBound, state.maxBound)
                val overflow = newAbsolute - clamped
                val resistanceDelta = state.resistance?.computeResistance(overflow) ?: 0f
                state.offsetState.floatValue = clamped + resistanceDelta
                state.overflowState.floatValue = overflow
                // absoluteOffset keeps the unclamped position and is written last, so later deltas
                // add to the raw value. After reaching 110, a delta of -5 gives 105, which is
                // still clamped to 100.
                state.absoluteOffset.floatValue = newAbsolute
                Unit
            }
            6 -> {
                val placeable = target as Placeable
                with(p1 as Placeable.PlacementScope) {
                    placeable.place(0, 0)
                }
                Unit
            }
            // p1 must be a boxed Long, and it is stored directly as the displayed month.
            7 -> {
                (target as DatePickerState).displayedMonthMillis = p1 as Long
                Unit
            }
            // The animation's current value only needs to be a Number, because it is converted to
            // Float before it becomes the scroll offset.
            8 -> {
                (target as EnterAlwaysSearchBarScrollBehavior).scrollOffset =
                    ((p1 as AnimationScope<*, *>).value as Number).toFloat()
                Unit
            }
            // clock is a function and is invoked again on every call before it tracks the
            // transition passed as p1.
            9 -> {
                (target as AnimationSearch).clock.invoke().trackTransition(p1 as Transition<Any?>)
                Unit
            }
            // p1 is ignored. The callable's result is returned, and any exception it throws
            // propagates.
            10 -> (target as Callable<Any?>).call()
            11 -> {
                val model = target as AudioViewModel
                val records = p1 as List<EpisodePlayedRecord>
                // Returns the first record whose podcast id and episode id both match the model.
                // When no record matches, or the list is empty, EMPTY_RECORD is returned instead.
                records.firstOrNull {
                    it.podcastId == model.podcastId && it.episodeId == model.episodeId
                } ?: EpisodePlayedRecord.EMPTY_RECORD
            }
            // Branches 12 to 24 hand target and p1, cast to the types shown, to helper functions
            // and return whatever those helpers return.
            12 -> MCSStoreFrontRewardFragment.showErrorMessages1(
                target as MCSStoreFrontRewardFragment,
                p1 as MCSStoreFrontUiCommonBehavior.StoreFrontErrorMessages,
            )
            13 -> StoreFrontRewardHotKeywordViewHolder.configureClickableViews3(
                target as StoreFrontRewardHotKeywordViewHolder,
                p1 as ViewHolderEventHub,
            )
            14 -> CozylandFragment.onViewCreated1(target as MemberEntryView, p1 as IAccount)
            // p1 is a Result whose value type is not checked by the cast.
            15 -> RushBuyViewModel.configureEntryAutoRefresh1(target as MediatorLiveData<Any?>, p1 as Result<Any?>)
            16 -> FirstScreenController.onMboxEntryResult1(target as Function1<Boolean?, Unit>, p1 as Boolean?)
            17 -> CustomTabViewModel.onWidgetStreamChanged(target as CustomTabViewModel, p1 as List<Any?>)
            18 -> CurrencyViewHolder.Companion.addToGroup1(target as ViewGroup, p1 as View)
            19 -> SuperHomeTabFragment.onUpdatedCardKeys(target as SuperHomeTabFragment, p1 as Set<String?>)
            20 -> TabPreferenceSegmentFragment.initializeTutorialView1(target as TabPreferenceSegmentFragment, p1 as View)
            21 -> VideoDao_Impl.onFetchVideoAndProgress1(target as VideoDao_Impl, p1 as SQLiteConnection)
            22 -> WatchedHistoryFragment.onHistoryDeleted1(target as WatchedHistoryFragment, p1 as HistoryItem)
            23 -> TrainScheduleHomeActivity.setRetainInstance1(
                target as TrainScheduleHomeActivity,
                p1 as TrainScheduleResultActivity.TrainScheduleSearchCondition,
            )
            // Here target is a no-argument callback passed with the nullable Boolean p1.
            24 -> toggleSection1(target as Function0<Any?>, p1 as Boolean?)
            else -> setBooleanState1(target as MutableState<Boolean?>, p1 as Boolean?)
        }
}
