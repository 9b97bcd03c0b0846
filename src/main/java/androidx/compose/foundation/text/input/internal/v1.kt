/*
 * Runs a one-argument callback chosen by kind, casting target and the argument o to the types each
 * branch needs and returning the branch's result, or Unit. Kind 0 reacts to a Boolean on a text
 * field decorator node, and when it is false it commits pending composition and collapses the
 * selection. Kind 1 drops selection endpoints tied to a given selectable id. Kind 3 and the final
 * branch return Booleans. Any kind past 12 checks whether target, taken as a Collection, contains
 * o.
 */
package androidx.compose.foundation.text.input.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.ui.node.observeReads
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.follow.utils.showLoadingErrorMessage
import com.valsatec.android.podcast.ui.podcast.fragment.PodcastFragment
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.CozyEntityFragment
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.CarrierViewHolder
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.createCoverView
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Entry
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.AdsMerger

internal class v1(
  val target: Any,
  val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(o: Any?): Any? {
    return when (kind) {
      0 -> {
        val node = target as TextFieldDecoratorModifierNode
        val booleanValue = o as Boolean
        // editable holds only when v is set and w is not, and it gates the i(false) call below;
        // with the Boolean true and editable false, this branch does nothing before observeReads.
        val editable = node.v && !node.w
        if (booleanValue) {
          if (editable) {
            node.i(false)
          }
        } else {
          node.d()
          val transformedState = node.textFieldState
          val state = transformedState.textFieldState
          val transformation = transformedState.inputTransformation
          val behavior = TextFieldEditUndoBehavior.MergeIfPossible
          // The order matters here: tracked changes are cleared, the composition is committed into
          // mainBuffer, the buffer goes through a(), and only then is the edit committed as a user
          // edit with MergeIfPossible undo behaviour.
          state.mainBuffer.changeTracker.clearChanges()
          val buffer = state.mainBuffer
          buffer.commitComposition()
          transformedState.a(buffer)
          state.commitEditAsUser(transformation, true, behavior)
          node.textFieldState.collapseSelectionToMax()
        }
        // Runs in both branches, so t1 always runs inside observeReads and its reads are tracked
        // for this node.
        node.observeReads(t1(node))
        Unit
      }

      1 -> {
        val manager = target as SelectionManager
        val longValue = o as Long
        val selection = manager.selection
        if (selection != null) {
          val start = selection.start
          // Each endpoint is reset only when its selectableId equals the given id; for a selection
          // from id 3 to id 7, passing 7 resets r.value and leaves q.value as it was.
          if (start != null && longValue == start.selectableId) {
            manager.q.value = null
          }
        }
        val selection1 = manager.selection
        if (selection1 != null) {
          val end = selection1.end
          if (end != null && longValue == end.selectableId) {
            manager.r.value = null
          }
        }
        // d() runs whenever the registrar still holds a subselection for this id, whether or not
        // an endpoint matched above.
        if (manager.selectionRegistrar.subselections.containsKey(longValue)) {
          manager.d()
        }
        Unit
      }

      2 -> {
        (target as DatePickerState).selectedDateMillis = o as Long?
        Unit
      }

      3 -> {
        val reference = target as MovableContentStateReference
        (o as androidx.compose.runtime.m).b == reference
      }

      4 -> {
        val fragment = target as PodcastFragment
        val e = o as PCTError?
        if (e != null) {
          val view = fragment.view
          if (view != null) {
            val context = fragment.context
            if (context != null) {
              showLoadingErrorMessage(context, view)
            }
          }
        }
        Unit
      }

      5 -> MGMInputPanelActivity.handleReferralResult(target as MGMInputPanelActivity, o as Result<*>)

      6 -> StoreFrontRewardHotKeywordViewHolder.configureNestedRecyclerViews(
        target as StoreFrontRewardHotKeywordViewHolder,
        o as ViewHolderConfiguration,
      )

      7 -> CozyEntityFragment.updateItems(target as CozyEntityFragment, o as List<*>)

      8 -> FirstScreenController.onQuizCampaignEntry(target as FirstScreenController, o as Entry)

      9 -> CustomTabViewModel.onSMAdPlacementLoaded(target as CustomTabViewModel, o as SMAdPlacement)

      10 -> CarrierViewHolder.addToGroup(target as ViewGroup, o as View)

      11 -> createCoverView(target as View, o as Context)

      // o is passed on without a cast, so any value, null included, reaches isSkippedItem.
      12 -> AdsMerger.isSkippedItem(target as AdsMerger, o)

      else -> (target as Collection<*>).contains(o)
    }
  }
}
