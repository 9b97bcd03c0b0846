/*
 * Builds and keeps the ordered list of life-tool belt cards that the screen shows, and handles
 * editing that order. loadAllCards reads the pinned, user-defined and full card-id lists from
 * BeltSettingRepository, fetches the server components and the nearest stations, and turns each id
 * into a card through buildBeltCardUiModel. The cards go into pinnedCardList and userDefinedList,
 * and a copy of the user order is kept in reservedUserDefinedList. emitStreamItems then publishes
 * a header plus both lists through streamList. Drag moves change only userDefinedList;
 * checkChanged and restoreList compare against or go back to the saved copy, and completeEditing
 * saves the order. refreshCardsByKey rebuilds single cards and merges them in through
 * notifyListForItemChange.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.JediApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard.CardKey
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltSettingRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterDbHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.Holding
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.PortfolioType
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.StockPortfolioDetail
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.repository.TrafficRepository
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A null locationHelper means location permission is treated as not granted, both when loading and
 * in shouldRefresh.
 */
class LifeToolsViewModel(private val locationHelper: LocationHelper?) : ViewModel() {

    internal val beltSettingRepository = BeltSettingRepository()
    private val lifeToolsRepository = LifeToolsRepository()
    private val trafficRepository = TrafficRepository.default()
    private val dayCounterDbHelper = DayCounterDbHelper()

    private var beltSettingJob: Job? = null
    /**
     * The permission state read at the start of the last loadAllCards. Weather cards get this
     * value, and shouldRefresh compares it with the current permission.
     */
    private var hasLocationPermissionForCurrentData: Boolean = false
    private var IS_HK_HOTLIST_API_READY = false

    /**
     * Holds either an empty list or a Title header followed by showingList. Adapter indices used
     * by canMove and editOrderIfNeed count that header.
     */
    private val _streamList: MutableLiveData<List<BeltCard>> = MutableLiveData()
    val streamList: LiveData<List<BeltCard>> = _streamList

    /**
     * The pinned cards, shown before the user-defined cards.
     */
    private var pinnedCardList: MutableList<BeltCard> = mutableListOf()

    /**
     * The unpinned cards in the order chosen by the user.
     */
    private val userDefinedList: MutableList<BeltCard> = mutableListOf()

    /**
     * Set to the full card order returned by the latest load.
     */
    private var defaultCardOrder: List<String> = listOf()
    /**
     * A snapshot of userDefinedList taken after loading. restoreList reverts to it and
     * checkChanged compares against it.
     */
    private var reservedUserDefinedList: List<BeltCard> = listOf()

    /**
     * Builds a new list on each read, with the pinned cards always first.
     */
    val showingList: List<BeltCard>
        get() = pinnedCardList + userDefinedList

    // i13n
    val i13nSpaceId: Long = SpaceIdUtils.getSpaceIdGroup().spaceIdCardPage
    val i13nBaseParams: HashMap<String, String> = hashMapOf(
        Yi13nParam.P_SEC to "utility",
        Yi13nParam.P_SUBSEC to "cardpage"
    )

    /**
     * @return null, if the card build fail.
     */
    @Suppress("CyclomaticComplexMethod")
    internal suspend fun buildBeltCardUiModel(cardName: String?, components: JSONObject?,
                                              nearestTRAStation: TrainStation? = null, nearestTHSRStation: TrainStation? = null,
                                              forceRefresh: Boolean = false): BeltCard? {
        // Some card need extra info, we need to handle them first.
        return when (cardName) {
            // The Weather card carries the permission state of the current data, not a fresh
            // permission check.
            BeltCard.CardKey.Weather.fieldValue -> {
                (BeltCard.buildCard(cardName, components)as? BeltCard.Weather)?.apply {
                    setHasLocationPermissions(hasLocationPermissionForCurrentData)
                }
            }

            // A failed unseen-count request still yields a Mail card, with unseenCount set to
            // null.
            BeltCard.CardKey.Mail.fieldValue -> {
                (BeltCard.buildCard(cardName, components)as? BeltCard.Mail)?.let {
                    it.copy(
                        isLogin = AccountHelper.getInstance().isUserLoggedIn(),
                        unseenCount = try { JediApiClient.getUnseenCount() } catch (e: Exception) { null }
                    )
                }
            }

            // A logged-out user gets the plain card. A logged-in user gets the TW portfolio, and
            // any failure other than cancellation falls back to an empty StockPortfolioDetail.
            // Cancellation is rethrown so the calling job stops instead of building the card
            // anyway.
            BeltCard.CardKey.StockTw.fieldValue -> {
                if (AccountHelper.getInstance().isUserLoggedIn()) {
                    val stockPortfolioDetail = try {
                        lifeToolsRepository.getStockCardPortfolios(PortfolioType.TW, forceRefresh)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        StockPortfolioDetail()
                    }
                    (BeltCard.buildCard(cardName, components) as? BeltCard.Stock)?.copy(
                        holdingListName = stockPortfolioDetail.portfolioName,
                        holdings = stockPortfolioDetail.holdings
                    )
                } else {
                    BeltCard.buildCard(cardName, components)
                }
            }

            // Outside Taiwan this card ignores login state and uses the Hong Kong hot-list
            // filling.
            BeltCard.CardKey.StockUs.fieldValue -> {
                if (CommonModule.isTaiwan) {
                    if (AccountHelper.getInstance().isUserLoggedIn()) {
                        val stockPortfolioDetail = try {
                            lifeToolsRepository.getStockCardPortfolios(PortfolioType.GLOBAL, forceRefresh)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            StockPortfolioDetail()
                        }
                        (BeltCard.buildCard(cardName, components) as? BeltCard.Stock)?.copy(
                            holdingListName = stockPortfolioDetail.portfolioName,
                            holdings = stockPortfolioDetail.holdings
                        )
                    } else {
                        BeltCard.buildCard(cardName, components)
                    }
                } else {
                    // Otherwise the card is filled like the Hong Kong stock card.
                    (BeltCard.buildCard(cardName, components) as? BeltCard.Stock)?.copyAndFillInHkHotList()
                }
            }

            BeltCard.CardKey.StockHk.fieldValue -> {
                val newBeltCard = BeltCard.buildCard(cardName, components) as? BeltCard.Stock
                newBeltCard?.copyAndFillInHkHotList()
            }

            // The day counter fills itself from the local database helper before it is returned.
            BeltCard.CardKey.DayCounter.fieldValue -> {
                (BeltCard.buildCard(cardName, components) as? BeltCard.DayCounter)?.also {
                    it.fillData(dayCounterDbHelper)
                }
            }

            else -> {
                // Railway cards need the station arguments. When buildRailwayCard returns null,
                // the generic builder is called with 175 dp and 60 dp passed in.
                BeltCard.buildRailwayCard(cardName, nearestTRAStation, nearestTHSRStation, components)
                    ?: BeltCard.buildCard(cardName, components, getDpInt(175), getDpInt(60))
            }
        }
    }

    /**
     * While IS_HK_HOTLIST_API_READY is false, no request is made. The card gets four placeholder
     * holdings and the title "-".
     */
    private suspend fun BeltCard.Stock.copyAndFillInHkHotList(): BeltCard.Stock {
        val newHotList = try {
            if(IS_HK_HOTLIST_API_READY) {
                lifeToolsRepository.getHKStockHotList()
            } else {
                emptyStockList()
            }
        } catch (e: java.lang.Exception) {
            emptyStockList()
        }
        return copy(
            holdingListName = if (IS_HK_HOTLIST_API_READY) string(R.string.newsland_life_tools_stock_hk_title) else "-",
            holdings = newHotList
        )
    }

    /**
     * The header is added only when at least one card shows. For example, 1 pinned card and 2 user
     * cards emit a list of 4 items.
     */
    private fun emitStreamItems() {
        if (showingList.isEmpty()) {
            _streamList.value = emptyList()
        }else {
            _streamList.value = listOf(
                BeltCard.Title(
                    title = string(R.string.newsland_life_tools_showing_list_title),
                    editingTitle = string(R.string.newsland_life_tools_showing_list_title_editing),
                    buttonText = string(R.string.newsland_life_tools_showing_list_button_text),
                    // While editing, the button hides (an empty text hides it).
                    editingButtonText = ""
                )
            ) + showingList
        }
    }

    // Restores the user-defined list to the last loaded order.
    fun restoreList() {
        // Any unsaved drag changes are dropped.
        userDefinedList.clear()
        userDefinedList.addAll(reservedUserDefinedList.toList())
        emitStreamItems()
    }

    /**
     * onSuccess runs only after updateUserDefinedList returns. An exception thrown in the
     * coroutine goes to onFailure through the handler. reservedUserDefinedList is not updated
     * here.
     */
    fun completeEditing(onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception -> onFailure(exception) }) {
            beltSettingRepository.updateUserDefinedList(userDefinedList)
            onSuccess()
        }
    }

    /**
     * A running load is cancelled first, so two loads never fill the shared lists at the same
     * time.
     */
    fun loadAllCards(location: Location? = null) {
        if (beltSettingJob?.isActive == true) {
            beltSettingJob?.cancel()
        }

        // Read before the coroutine starts, so every Weather card built in this load sees the same
        // value.
        hasLocationPermissionForCurrentData = locationHelper?.hasLocationPermission() ?: false

        beltSettingJob = viewModelScope.launch(defaultCoroutineExceptionHandler("beltSettingJob")) {
            // Returns pinned ids, user-defined ids and the full default order.
            val (pinnedList, userDefinedListIds, defaultList) = beltSettingRepository.getBeltCardsAndAllCards()
            defaultCardOrder = defaultList
            // Load components before building cards.
            val componentDeferred = async {
                runCatching {
                    val latitude = location?.latitude?.toString()
                    val longitude = location?.longitude?.toString()
                    val components = defaultList.toMutableList()
                    // Task card is a placeholder card which doesn't allow to request from server.
                    components.remove(BeltCard.CardKey.Task.fieldValue)
                    JediApiClient.getCardPages(components.joinToString(","), latitude, longitude)
                }
            }
            // Cancellation ends the load without touching the lists. Any other failure leaves
            // componentsJson null, and the cards are built without server components.
            val componentsJson = componentDeferred.await().getOrElse { exception ->
                // Do nothing when canceled and return directly.
                if (exception is CancellationException) return@launch
                null
            }

            val nearestTRAStation = findNearestTRAStation(location)
            val nearestTHSRStation = findNearestTHSRStation(location)
            // Ids in neither list are appended after the user-defined ones. For example, default
            // [A,B,C,D], pinned [A] and user [C] give hiding [B,D] and combinedList [C,B,D].
            val hidingList = defaultList - pinnedList - userDefinedListIds
            Log.d(TAG, "loadAllCards() defaultList: $defaultList, pinnedList: $pinnedList, userDefinedList: $userDefinedListIds, hidingListIds: $hidingList")

            pinnedCardList.clear()
            // Ids whose card cannot be built are dropped. Every built card is marked pinned.
            pinnedCardList.addAll(pinnedList.mapNotNull { buildBeltCardUiModel(it, componentsJson, nearestTRAStation, nearestTHSRStation).apply { this?.isPinned = true } })

            val combinedList = mutableListOf<String>()
            combinedList.addAll(userDefinedListIds)
            combinedList.addAll(hidingList)
            // The task card is first built as a placeholder and replaced after the list is shown.
            var hasTask = false

            userDefinedList.clear()
            // The Task id is never sent to buildBeltCardUiModel. A placeholder task card is
            // created instead.
            userDefinedList.addAll(combinedList.mapNotNull {
                if (it == BeltCard.CardKey.Task.fieldValue) {
                    hasTask = true
                    BeltCard.buildTaskCard(showPlaceholder = true)
                }
                else {
                    buildBeltCardUiModel(it, componentsJson, nearestTRAStation, nearestTHSRStation)
                }
            })

            // Taken before the placeholder is swapped, so restoreList keeps the task position.
            reservedUserDefinedList = userDefinedList.toList()

            // The list is shown first, and the task placeholder is replaced afterwards.
            emitStreamItems()

            // The real task card goes back at the placeholder's index. The snapshot is updated
            // again so that checkChanged does not count the swap as a user change.
            val index = userDefinedList.map { it.cardKey.fieldValue }.indexOf(BeltCard.CardKey.Task.fieldValue)
            if (hasTask && index != -1) {
                userDefinedList.removeAt(index)
                val task = BeltCard.buildTaskCard()
                userDefinedList.add(index, task)
                reservedUserDefinedList = userDefinedList.toList()
                emitStreamItems()
            }

        }
    }

    /**
     * A request containing All runs a full reload instead.
     */
    fun refreshCardsByKey(cardKeys: List<CardKey>, location: Location?, refreshError: () -> Unit) {
        if (cardKeys.contains(CardKey.All)) {
            loadAllCards(location)
            return
        }
        val updatedCardList = hashMapOf<CardKey, BeltCard>()
        // If any rebuild throws, refreshError is called and no cards from this call are merged.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            refreshError.invoke()
        }) {
            // Cards are rebuilt one after another with null components, no stations and
            // forceRefresh set. Cards that return null are skipped.
            cardKeys.forEach { key ->
                buildBeltCardUiModel(key.fieldValue, null, forceRefresh = true)?.let { card -> updatedCardList[key] = card }
            }
            notifyListForItemChange(updatedCardList)
        }
    }

    /**
     * Only in Taiwan. Returns true when the permission has changed since the last load, for
     * example when it is granted after loading without it.
     */
    fun shouldRefresh(): Boolean {
        return if (CommonModule.isTaiwan) {
            hasLocationPermissionForCurrentData != (locationHelper?.hasLocationPermission() ?: false)
        } else {
            false
        }
    }

    fun isLoadingAllCards() = beltSettingJob?.isActive == true

    /**
     * Four rows of "-" so the stock card keeps its layout when there is no data.
     */
    private fun emptyStockList(): List<Holding> {
        return listOf(
            Holding("-","-", "-", "-", "-", "", false, false),
            Holding("-","-", "-", "-", "-", "", false, false),
            Holding("-","-", "-", "-", "-", "", false, false),
            Holding("-","-", "-", "-", "-", "", false, false)
        )
    }

    /**
     * @param location If null, this method will return null directly without checking permission. Since we know we have no location nearby.
     */
    internal suspend fun findNearestTRAStation(location: Location? = null): TrainStation? {
        // A null location returns null without calling the repository.
        return location?.let {
            trafficRepository.findNearestTRAStation(CommonModule.application, it)
        }
    }

    /**
     * @param location If null, this method will return null directly without checking permission. Since we know we have no location nearby.
     */
    internal suspend fun findNearestTHSRStation(location: Location? = null): TrainStation? {
        // A null location returns null without calling the repository.
        return location?.let {
            trafficRepository.findNearestTHSRStation(CommonModule.application, it)
        }
    }

    // Replaces the refreshed cards in both lists and shows them unless a full load is running.
    internal fun notifyListForItemChange(newData: HashMap<CardKey, BeltCard>) {
        newData.forEach { (key, newBeltCard) ->
            val indexInPinnedList = pinnedCardList.indexOfFirst { it.cardKey == key }
            // The pinned list is replaced by an edited copy rather than changed in place.
            if (indexInPinnedList >= 0) {
                val mutableList = pinnedCardList.toMutableList()
                mutableList[indexInPinnedList] = newBeltCard.apply { isPinned = true }
                pinnedCardList = mutableList
            }

            val indexInUserDefinedList = userDefinedList.indexOfFirst { it.cardKey == key }
            if (indexInUserDefinedList >= 0) {
                userDefinedList[indexInUserDefinedList] = newBeltCard.apply { isPinned = false }
            }
        }
        // While a full load runs, nothing is emitted, because that load emits its own lists when
        // it finishes.
        if (!isLoadingAllCards()) {
            emitStreamItems()
        }
    }

    // this method triggered when user change the position on the drag-n-drop view
    private fun reorder(showingItems: List<BeltCard>) {
        // Removing pinnedCardList by equality leaves only the unpinned cards, in their new order.
        userDefinedList.clear()
        userDefinedList.addAll(showingItems - pinnedCardList)
        emitStreamItems()
    }

    /**
     * Indices refer to streamList, header included. Returns false when nothing has been emitted
     * yet or when the card is pinned.
     */
    fun canMove(indexInAdapter: Int): Boolean {
        val card = streamList.value?.get(indexInAdapter)
        return card != null && !card.isPinned
    }

    /**
     * Adapter indices are mapped into showingList by identity lookup. For example, with a header,
     * one pinned card and user cards X at 2 and Y at 3, moving adapter 3 to 2 moves showingList
     * index 2 to 1, giving the user order [Y,X].
     */
    fun editOrderIfNeed(fromIndexInAdapter: Int, toIndexInAdapter: Int): Boolean {
        if (!canMove(fromIndexInAdapter) || !canMove(toIndexInAdapter)) return false

        val showingItems = showingList.toMutableList()
        val from = showingItems.indexOf(streamList.value?.get(fromIndexInAdapter))
        val to = showingItems.indexOf(streamList.value?.get(toIndexInAdapter))
        if (from != -1 && to != -1) {
            val card = showingItems.removeAt(from)
            showingItems.add(to, card)
            reorder(showingItems)
            return true
        }

        return false
    }

    /**
     * Compares the card keys in order, so a change in order counts as a change even when the set
     * of cards is the same.
     */
    fun checkChanged(): Boolean {
        return showingList.map { it.cardKey } != (pinnedCardList.map { it.cardKey } + reservedUserDefinedList.map { it.cardKey })
    }

    companion object {
        private val TAG = "LifeToolsViewModel"
    }
}
