/*
 * Packs a captured target and a fixed selector into one single-argument function, so many
 * different callbacks share a single class. On each call, invoke branches on the selector, casts
 * target and the argument p1 to the types that branch expects, and returns either the body's
 * result or Unit. Any selector without its own branch treats target as a collection and returns
 * whether it contains p1. Wrong types surface as ClassCastException only when invoke is called.
 */
package androidx.compose.foundation

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.runtime.MovableContentState
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.room.AmbiguousColumnResolver
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.ui.podcast.fragment.PodcastFragment
import com.yahoo.mobile.client.android.abu.everyday.setting.ChoiceAdapter
import com.yahoo.mobile.client.android.abu.everyday.setting.ChoiceItemVH
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.CozyEntityFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel.CozyEntityViewModel
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.BeltSettingEntryViewHolder
import com.yahoo.mobile.client.android.traffic.bike.onMapDisplayLayerSelected1
import kotlin.jvm.internal.Ref

/**
 * Shared one-argument function that runs one of several lambda bodies, chosen by [selector],
 * against the captured [target].
 */
@Suppress("UNCHECKED_CAST")
class DispatchingFunction1(
    @JvmField val target: Any?,
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> {
                val node = target as ClickableNode
                // A disabled node drops the click, yet the branch still returns Unit, so callers
                // cannot tell whether onClick ran.
                if (node.enabled) {
                    node.onClick.invoke()
                }
                Unit
            }
            // p1 must be a boxed Int item index; the line index from the span provider is returned
            // boxed as Any?.
            1 -> (target as LazyGridSpanLayoutProvider).getLineIndexOfItem(p1 as Int)
            2 -> {
                val manager = target as SelectionManager
                // p1 is the selectable id as a Long, and the selection is cleared only when the
                // registrar holds a subselection for that id, so an unknown id leaves the current
                // selection in place. onRelease runs first, then selection is set to null.
                if (manager.selectionRegistrar.subselections.containsKey(p1 as Long)) {
                    manager.onRelease()
                    manager.selection = null
                }
                Unit
            }
            // p1 must be a DisplayMode; any other type throws before the state is touched.
            3 -> {
                (target as DatePickerState).displayMode = p1 as DisplayMode
                Unit
            }
            4 -> {
                val placeable = target as Placeable
                // Placement runs inside the PlacementScope passed as p1, which puts the captured
                // placeable at offset 0, 0.
                with(p1 as Placeable.PlacementScope) {
                    placeable.place(0, 0)
                }
                Unit
            }
            // Ignores p1 and only sets the captured flag to true, so repeated calls leave it true.
            5 -> {
                (target as MutableState<Boolean>).value = true
                Unit
            }
            6 -> {
                val state = target as MovableContentState
                val reference = p1 as MovableContentStateReference
                // Resolves the reference's anchor to its current index in the state's slot table
                // and returns that index.
                state.slotTable.anchorIndex(reference.anchor)
            }
            7 -> {
                // target is a holder for the best solution so far. Each call builds a solution
                // from one list of matches and replaces the holder's element only when the new one
                // compares lower. After all candidates have been fed in, the holder keeps the
                // minimum.
                val bestSolution = target as Ref.ObjectRef<AmbiguousColumnResolver.Solution>
                val solution = AmbiguousColumnResolver.Solution.build(p1 as List<AmbiguousColumnResolver.Match>)
                // Keep the candidate with fewer overlaps, then the smaller coverage offset.
                if (solution < bestSolution.element) {
                    bestSolution.element = solution
                }
                Unit
            }
            8 -> {
                val fragment = target as PodcastFragment
                val error = p1 as PCTError?
                fragment.swipeRefreshLayout.isRefreshing = false
                fragment.loadingView.visibility = View.GONE
                if (fragment.adapter.itemCount == 0) {
                    fragment.emptyView.setError(error!!)
                    fragment.emptyView.visibility = View.VISIBLE
                }
                Unit
            }
            // Branches 9 to 14 pass target and p1, cast to the types shown, to helper functions
            // and return their result as is.
            9 -> ChoiceAdapter.onRadioButtonClicked1(target as ChoiceAdapter, p1 as ChoiceItemVH)
            10 -> StoreFrontRewardHotKeywordItemViewHolder.configureClickableViews1(
                target as StoreFrontRewardHotKeywordItemViewHolder,
                p1 as ViewHolderEventHub,
            )
            11 -> CozyEntityFragment.updateUiForState1(target as CozyEntityFragment, p1 as CozyEntityViewModel.State)
            // Here p1 is itself a callback that takes a nullable Boolean.
            12 -> FirstScreenController.runNewFeatureTask1(
                target as FirstScreenController,
                p1 as Function1<Boolean?, Unit>,
            )
            13 -> BeltSettingEntryViewHolder.Companion.addToGroup1(target as ViewGroup, p1 as View)
            // In this branch the target is the callback and p1 is a nullable Int passed to the
            // helper.
            14 -> onMapDisplayLayerSelected1(target as Function1<Int?, Unit>, p1 as Int?)
            else -> (target as Collection<Any?>).contains(p1)
        }
}
