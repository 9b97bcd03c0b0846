/*
 * Backs a belt-card settings screen. It loads pinned, user-defined and default card keys from the
 * repository and turns them into BeltCard models, using belt content and the nearest railway
 * stations. It exposes the visible list (pinned followed by user-defined) and the hidden list as
 * LiveData. The edit methods move cards between the two lists, completeEditing saves the
 * user-defined list, and restoreList and checkChanged compare against snapshots taken by the most
 * recent completed loadBeltSetting call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.oldpilot.newsland.home.JediApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.repository.TrafficRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class BeltSettingViewModel: ViewModel() {

    internal val repository = BeltSettingRepository()

    internal val trafficRepository = TrafficRepository.default()

    var beltSettingJob: Job? = null

    /**
     * A plain field, not LiveData, so changing it alone never re-emits showingList; it only takes
     * effect on the next _userDefinedList update.
     */
    var pinnedCardList: List<BeltCard> = emptyList()

    private val _userDefinedList = MutableLiveData<List<BeltCard>>()

    /**
     * Pinned cards always come first, e.g. pinned [A] and user-defined [B, C] give [A, B, C].
     */
    val showingList = _userDefinedList.map {
        pinnedCardList + it
    }

    private val _hidingList = MutableLiveData<List<BeltCard>>()
    val hidingList: LiveData<List<BeltCard>> = _hidingList

    /**
     * Key order from the last load; removeCardFromDisplayList uses it to decide where a card goes
     * back into the hidden list.
     */
    private var defaultCardOrder = listOf<String>()

    /**
     * Snapshot of the last loaded user-defined cards, read by restoreList and checkChanged.
     */
    private var reservedUserDefinedList = listOf<BeltCard>()

    private var reservedHidingList = listOf<BeltCard>()

    /**
     * Eight Empty placeholders fill both lists until the first load completes.
     */
    init {
        _userDefinedList.value = List<BeltCard>(8) {
            BeltCard.Empty
        }

        _hidingList.value = List<BeltCard>(8) {
            BeltCard.Empty
        }
    }


    fun loadBeltSetting(location: Location? = null) {

        // Cancels an unfinished load so it cannot overwrite the lists after a newer load starts.
        if (beltSettingJob?.isActive == true) {
            beltSettingJob?.cancel()
        }


        beltSettingJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {

            val (
                topCardList,
                userDefinedList,
                defaultOrder
            ) = repository.getBeltCardsAndAllCards()

            defaultCardOrder = defaultOrder

            // Belt content and the two station lookups run concurrently. A content failure is
            // wrapped in a Result so the cards are still built with null JSON. Station lookups
            // yield null when no location was given.
            val beltContentDeferred = async {
                try {
                    Result.success(
                        repository.getBeltContent(
                            defaultOrder,
                            location
                        )
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            val nearestTRAStationDeferred = async {
                location?.let {
                    trafficRepository.findNearestTRAStation(
                        ContextRegistry.getApplicationContext(),
                        it
                    )
                }
            }

            val nearestTHSRStationDeferred = async {
                location?.let {
                    trafficRepository.findNearestTHSRStation(
                        ContextRegistry.getApplicationContext(),
                        it
                    )
                }
            }

            val beltContent = beltContentDeferred.await()

            // A cancelled content fetch ends the load without touching any list.
            if (beltContent.exceptionOrNull() is CancellationException) return@launch

            val beltJson = beltContent.getOrNull()

            val nearestTRAStation = nearestTRAStationDeferred.await()

            val nearestTHSRStation = nearestTHSRStationDeferred.await()

            // Keys that build no card are dropped by mapNotNull; the remaining cards are flagged
            // as pinned.
            this@BeltSettingViewModel.pinnedCardList = topCardList.mapNotNull { cardKey ->
                convertToBeltCardUiModel(
                    cardKey,
                    beltJson,
                    nearestTRAStation,
                    nearestTHSRStation
                )?.apply {
                    isPinned = true
                }
            }

            this@BeltSettingViewModel.reservedUserDefinedList = userDefinedList.mapNotNull { cardKey ->
                convertToBeltCardUiModel(
                    cardKey,
                    beltJson,
                    nearestTRAStation,
                    nearestTHSRStation
                )
            }

            // Set after pinnedCardList so the showingList mapping emits the new pinned cards too.
            _userDefinedList.value = reservedUserDefinedList


            // Filtering keeps the default order, e.g. default [a, b, c, d], top [a], user [c]
            // gives hidden [b, d].
            val hidingList = defaultOrder.minus(topCardList).minus(userDefinedList)

            this@BeltSettingViewModel.reservedHidingList = hidingList.mapNotNull { cardKey ->
                convertToBeltCardUiModel(
                    cardKey,
                    beltJson,
                    nearestTRAStation,
                    nearestTHSRStation
                )
            }

            _hidingList.value = reservedHidingList

        }

    }

    fun reorderBelt(listItems: List<BeltCard>) {
        // The adapter's list includes pinned cards, and they are stripped by equality so only
        // user-defined cards are stored.
        _userDefinedList.value = listItems.minus(pinnedCardList)
    }

    fun completeEditing(onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        // An exception thrown by the save reaches onFailure through this handler, and onSuccess
        // then never runs.
        val exception = CoroutineExceptionHandler { coroutineContext, throwable ->
            onFailure(throwable)
        }
        viewModelScope.launch(exception) {
            // Only user-defined cards are saved; pinned cards are never part of this list.
            val list = _userDefinedList.value ?: emptyList()
            repository.updateUserDefinedList(list)
            onSuccess()
        }
    }

    private suspend fun convertToBeltCardUiModel(
        cardKey: String,
        beltJson: JSONObject?,
        nearestTRAStation: TrainStation? = null,
        nearestTHSRStation: TrainStation? = null
    ): BeltCard? {
        // Mail cards also carry the login state and unseen count. A failed count fetch leaves the
        // count null instead of dropping the card.
        if (cardKey == BeltCard.CardKey.Mail.fieldValue) {
            return (BeltCard.buildCard(cardKey, beltJson) as? BeltCard.Mail)?.let { mail ->
                val isLogin = AccountHelper.getInstance().isUserLoggedIn()
                val unseenCount = try {
                    JediApiClient.getUnseenCount()
                } catch (e: Exception) {
                    null
                }

                mail.copy(
                    isLogin = isLogin,
                    unseenCount = unseenCount
                )
            }
        } else {
            // Prefer the railway card; fall back to the plain card when none is available
            return BeltCard.buildRailwayCard(
                cardKey,
                nearestTRAStation,
                nearestTHSRStation,
                beltJson
            )
                ?: BeltCard.buildCard(cardKey, beltJson)
        }
    }

    fun addCardToDisplayList(beltCard: BeltCard) {
        // The card is appended to the visible list only if it was actually removed from the hidden
        // list, so repeated calls add no duplicates.
        _hidingList.value?.toMutableList().let { hidingList ->
            val removed = hidingList?.remove(beltCard)
            _hidingList.value = hidingList

            if (removed == true) {
                _userDefinedList.value = _userDefinedList.value?.toMutableList()?.also {
                    it.add(beltCard)
                }
            }
        }
    }

    fun removeCardFromDisplayList(beltCard: BeltCard) {
        _userDefinedList.value?.toMutableList().let { userDefinedList ->
            val removed = userDefinedList?.remove(beltCard)
            _userDefinedList.value = userDefinedList

            if (removed == true) {
                val orderedList = _hidingList.value ?: emptyList()
                // A key missing from the default order gets size. Because no hidden card's index
                // exceeds size, such a card is appended at the end.
                var insertPosition = defaultCardOrder.indexOf(beltCard.cardKey.fieldValue).let { position ->
                    if (position >= 0) position else defaultCardOrder.size
                }
                var resultIndex = -1

                // Insert before the first hidden card that comes later in the default order
                for ((index, item) in orderedList.withIndex()) {

                    // Example: default [a, b, c, d], hidden [b, d], removing c gives position 2.
                    // The index of b is 1 and that of d is 3, so resultIndex is 1 and the result
                    // is [b, c, d].
                    if (defaultCardOrder.indexOf(item.cardKey.fieldValue) > insertPosition) {
                        resultIndex = index
                        break
                    }
                }

                _hidingList.value = _hidingList.value?.toMutableList()?.apply {
                    if (resultIndex >= 0) {
                        add(resultIndex, beltCard)
                    } else {
                        add(beltCard)
                    }
                }
            }
        }
    }

    fun checkChanged(showingList: List<BeltCard>): Boolean {
        // Keys are compared in order, so reordering, adding or removing a card all count as
        // changes against the last load.
        return showingList.map { it.cardKey } != pinnedCardList.map { it.cardKey } + reservedUserDefinedList.map { it.cardKey }
    }

    fun restoreList() {
        // Copies are assigned so later edits to the LiveData values leave the snapshots intact.
        _userDefinedList.value = reservedUserDefinedList.toList()
        _hidingList.value = reservedHidingList.toList()

    }

    class Factory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a new BeltSettingViewModel with no arguments, whatever modelClass is
            // requested.
            return BeltSettingViewModel() as T
        }
    }
}
