/*
 * Holds the editable list of draft message bubbles for a broadcast draft editor and publishes it
 * through displayDraftBubbles, with an add-message footer at the end. The list is seeded from the
 * config at construction. updateBubble, appendBubble and removeDraftBubbleAt change it, and each
 * one republishes through notifyDraftBubblesChanged. Edits can also set a pending scroll request,
 * which consumeScrollTargetIfExists acts on once. Separately, fetchData loads a subscription
 * object from the API into bcSubscription.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.DraftBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.AddMessageSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.MessageBubbleUtils

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

class DraftBubbleViewModel(
    config: DraftBubbleEditorFragmentConfig,
    private val errorHandler: TDSErrorHandler?
) : ViewModel() {

    /**
     * Backing list of drafts only, with no footer, so the indexes passed to update and remove are
     * draft indexes.
     */
    private val draftBubbles: MutableList<MessageBubble> = mutableListOf()
    private val _displayDraftBubbles = MutableLiveData<List<MessageBubble>>()
    val displayDraftBubbles: LiveData<List<MessageBubble>>
        get() = _displayDraftBubbles

    private val _bcSubscription = MutableLiveData<BcSubscription>()
    val bcSubscription: LiveData<BcSubscription>
        get() = _bcSubscription

    /**
     * A single footer instance: updateFooterBubble changes its spec in place, and it is appended
     * as the last element of every published list.
     */
    private val footerBubble = MessageBubble()

    /**
     * Pending scroll request. updateBubble and appendBubble set it to Bottom, removal does not,
     * and consumeScrollTargetIfExists clears it.
     */
    private var scrollTarget: ScrollTarget? = null

    init {
        // Runs at construction, so displayDraftBubbles already holds a list, at least the footer,
        // before any observer attaches.
        importDraftBubblesFromConfig(config)
    }

    fun fetchData() {
        viewModelScope.launch {
            loadBcSubscription()
        }
    }

    /**
     * Returns the backing list itself rather than a copy, so it shows later edits.
     */
    val draftBubblesWithoutFooter: List<MessageBubble>
        get() = draftBubbles

    fun updateBubble(position: Int, bubble: MessageBubble) {
        // Replaces rather than inserts, and throws IndexOutOfBoundsException unless position is in
        // 0 until the draft count.
        draftBubbles[position] = bubble
        scrollTarget = ScrollTarget.Bottom
        notifyDraftBubblesChanged()
    }

    val isDraftBubblesEmpty: Boolean
        get() = draftBubbles.size == 0

    fun appendBubble(bubble: MessageBubble) {
        draftBubbles.add(bubble)
        scrollTarget = ScrollTarget.Bottom
        notifyDraftBubblesChanged()
    }

    fun removeDraftBubbleAt(position: Int): MessageBubble {
        val bubble = draftBubbles.removeAt(position)
        notifyDraftBubblesChanged()
        return bubble
    }

    /**
     * Scrolls to the last draft, not the footer: with 3 drafts, lastIndex is 2 while the footer is
     * at 3. The target is cleared even when nothing scrolled, so each request is acted on at most
     * once.
     */
    fun consumeScrollTargetIfExists(recyclerView: RecyclerView) {
        if (scrollTarget == ScrollTarget.Bottom) {
            recyclerView.scrollToPosition(draftBubbles.lastIndex)
        }

        scrollTarget = null
    }

    private suspend fun loadBcSubscription() {
        try {
            // A null response leaves the previous subscription value unchanged.
            ApiClient.getCmsForBcSubscription()?.let {
                _bcSubscription.value = it
            }
        } catch (e: Exception) {
            // Cancellation of viewModelScope is not treated as an error, so it is neither logged
            // nor reported.
            if (e is CancellationException) {
                return
            }

            TDSLog.e(TAG, "fail to loadBcSubscription: ${e.getStackTraceString()}")
            errorHandler?.onError(e)
        }
    }

    private fun importDraftBubblesFromConfig(config: DraftBubbleEditorFragmentConfig) {
        draftBubbles.clear()
        draftBubbles.addAll(
            config.messageList
                .map { MessageBubble.createDraftBubble(it) }
        )
        notifyDraftBubblesChanged()
    }

    private fun notifyDraftBubblesChanged() {
        updateFooterBubble()
        // Session positions are set on the backing drafts before the copy is made, so the
        // published bubbles carry them.
        with(MessageBubbleUtils) { draftBubbles.setupSessionPositions(TDSChannelType.BROADCAST) }
        // Publishes a new list instance, so observers see a changed value. Every draft is flagged
        // dirty and the footer is appended, so 2 drafts give a 3-item list ending in the footer.
        _displayDraftBubbles.value = draftBubbles
            .toMutableList()
            .onEach { it.isDirty = true }
            .also { it.add(footerBubble) }
    }

    private fun updateFooterBubble() {
        val size = draftBubbles.size
        // Three footer states: 0 drafts and 1 to 2 drafts allow adding (the empty editor's footer
        // fills the list), 3 or more disables adding with the over-limit tooltip.
        val config = when {
            size == 0 ->
                AddMessageSpec(
                    itemHeight = ViewGroup.LayoutParams.MATCH_PARENT,
                    isButtonVisible = true,
                    description = string(R.string.tds_btn_add_message_under_limit)
                )
            size < MAX_DRAFT_BUBBLES_SIZE ->
                AddMessageSpec(
                    itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                    isButtonVisible = true,
                    description = string(R.string.tds_btn_add_message_under_limit)
                )
            else ->
                AddMessageSpec(
                    itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                    isButtonVisible = false,
                    description = string(R.string.tds_btn_add_message_over_limit)
                )
        }
        // Flagged dirty so the footer item is redrawn with the new spec.
        footerBubble.isDirty = true
        footerBubble.addMessageSpec = config
    }

    class Factory(
        private val config: DraftBubbleEditorFragmentConfig,
        private val errorHandler: TDSErrorHandler
    ) : ViewModelProvider.Factory {

        /**
         * Only DraftBubbleViewModel or a supertype of it passes, and the unchecked cast below
         * relies on this check.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(DraftBubbleViewModel::class.java)) {
                throw IllegalStateException("Unsupported view model class: $modelClass")
            }

            return DraftBubbleViewModel(config, errorHandler) as T
        }

    }

    companion object {
        private const val TAG = "DraftBubbleViewModel"
        private const val MAX_DRAFT_BUBBLES_SIZE = 3
    }

}
