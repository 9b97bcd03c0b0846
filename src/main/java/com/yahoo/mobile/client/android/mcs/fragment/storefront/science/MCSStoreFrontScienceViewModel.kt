/*
 * Builds the science storefront tab as one growing list of UI models and publishes it to the
 * screen in stages. fetchContent runs a single coroutine that loads the campaign banner, the tab
 * layout, the colour sections, top padding and proposition, and publishes a first Success. It then
 * appends the just-for-you, hot-sales and recommendation sections and an optional promise footer,
 * republishing a copy of the list after each stage. The shared uiModels list is also rewritten by
 * updateCollectedStatus. Any failure other than cancellation clears the list and publishes Error.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import android.content.Context
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.mcs.collection.suspendCheckItemsCollected
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionProperty
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionType
import com.yahoo.mobile.client.android.mcs.fragment.storefront.MCSStoreFrontViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSCampaignViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.science.viewstate.MCSScienceTabIsECUserEvent
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.model.MCSLayout
import com.yahoo.mobile.client.android.mcs.model.MCSPrismItem
import com.yahoo.mobile.client.android.mcs.model.MCSPromise
import com.yahoo.mobile.client.android.mcs.model.MCSProposition
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPrismRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPromiseRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontTabsRepository
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeType
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel
import com.yahoo.mobile.client.android.mcs.usecase.GetCampaignUseCase
import com.yahoo.mobile.client.android.mcs.util.MCSCollectionUtils
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils
import com.yahoo.mobile.client.android.mcs.util.MCSSingleLiveEvent
import com.yahoo.mobile.client.android.mcs.util.decode
import com.yahoo.mobile.client.android.mcs.util.suspendUpdateUiModelsCollectedStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Takes its repositories and campaign use case through the constructor; provideFactory below
 * supplies them when the framework creates the view model.
 */
internal class MCSStoreFrontScienceViewModel(
    private val storeFrontTabRepository: MCSStoreFrontTabsRepository,
    private val prismRepository: MCSPrismRepository,
    private val promiseRepository: MCSPromiseRepository,
    private val getCampaignUseCase: GetCampaignUseCase
): ViewModel() {

    /**
     * The accumulated list that fetchContent appends to and updateCollectedStatus replaces.
     * Observers only ever receive toList copies, so later appends do not change a state they
     * already hold.
     */
    private val uiModels = mutableListOf<MCSStoreFrontUiModel>()
    /**
     * Kept so that a new fetchContent call can cancel a load that is still running before starting
     * its own.
     */
    private var contentFetchingJob: Job? = null

    /**
     * Starts as Loading, so observers see a loading state before the first fetch publishes
     * anything.
     */
    private val _uiState = MutableStateFlow<MCSStoreFrontViewState<MCSStoreFrontUiModel, Throwable>>(MCSStoreFrontViewState.Loading)
    val uiState: LiveData<MCSStoreFrontViewState<MCSStoreFrontUiModel, Throwable>?> = _uiState.asLiveData(viewModelScope.coroutineContext)
    /**
     * This has no replay, so a tab data value emitted while the LiveData has no active observer is
     * not delivered later.
     */
    private val _tabData = MutableSharedFlow<MCSStoreFrontProvider.TabData?>()
    val tabData = _tabData.asLiveData(viewModelScope.coroutineContext)
    /**
     * Starts hidden and is replaced once the campaign lookup in fetchContent finishes.
     */
    private val _campaignViewState = MutableStateFlow<MCSCampaignViewState?>(MCSCampaignViewState.HideCampaign)
    val campaignViewState = _campaignViewState.asLiveData(viewModelScope.coroutineContext)
    val userTrackingState = MCSSingleLiveEvent<MCSScienceTabIsECUserEvent>()

    /**
     * Returns null for fewer than four items, which drops the whole grid. Positions are offset by
     * startPosition, so four items with startPosition 1 get positions 1 to 4. An item is marked
     * collected when its productId is among the collected ids.
     */
    private fun convertPrismItemsToUiModels(
        items: List<MCSPrismItem>,
        collectedItemIds: List<String>,
        startPosition: Int,
        clickEventName: String
    ): List<MCSStoreFrontUiModel.GridItem>? {
        if (items.size < 4) {
            return null
        }

        return items.mapIndexed { index, item ->
            MCSStoreFrontUiModel.GridItem.fromDataModel(
                item,
                collectedItemIds.contains(item.productId),
                index + startPosition,
                clickEventName
            )
        }
    }
    /**
     * Fetches up to four view-also-view items for one product, starting at offset 0. A thrown
     * error or a missing items list yields null, and so does a reply with fewer than four items
     * once it reaches convertPrismItemsToUiModels.
     */
    private suspend fun fetchJustForYouViewAlsoViews(productId: String, startPosition: Int): List<MCSStoreFrontUiModel.GridItem>? {
        val items = try {
            prismRepository.getViewAlsoViewItems(productId, 0, DEFAULT_VIEW_ALSO_VIEW_ITEM_LIMIT)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }?.items ?: return null

        return generateGridItemUiModels(items, startPosition, "mcs_storefront_combo_item_click")
    }

    private suspend fun generateGridItemUiModels(
        items: List<MCSPrismItem>,
        startPosition: Int,
        clickEventName: String
    ): List<MCSStoreFrontUiModel.GridItem>? {
        // Items without a product id cannot be checked, so they are filtered out, and the set
        // removes duplicate ids before the collection delegate is asked.
        val collectionItems = items.map {
            MCSCollectionItem(it.productId ?: "", MCSCollectionType.PRODUCT, MCSCollectionProperty.SHOPPING)
        }.filter {
            it.itemId.isNotEmpty()
        }.toSet()

        val collectedItemIds = MCSCore.config.collectionDelegate.suspendCheckItemsCollected(collectionItems).map { it.itemId }

        return convertPrismItemsToUiModels(items, collectedItemIds, startPosition, clickEventName)
    }

    /**
     * Calls the promise repository on its own, separately from getProposition. A null promises
     * field makes requireNotNull throw, and that case is logged like any other error and becomes
     * an empty list.
     */
    private suspend fun getPromises(): List<MCSPromise> {
        return try {
            requireNotNull(promiseRepository.getPromises().promises)
        } catch (throwable: Throwable) {
            MCSLog.e(TAG, "$throwable")
            listOf()
        }
    }

    /**
     * Makes a second, separate repository call; a missing proposition or any error is logged and
     * becomes null.
     */
    private suspend fun getProposition(): MCSProposition? {
        return try {
            requireNotNull(promiseRepository.getPromises().proposition)
        } catch (throwable: Throwable) {
            MCSLog.e(TAG, "$throwable")
            null
        }
    }

    /**
     * Fewer than two items produce nothing. Otherwise the list after ensureEvenElements is
     * numbered from 0, its first two products go inside one Recommendation block, and the rest
     * follow as single grid items. With six products this gives the block holding products 0 and
     * 1, then products 2 to 5.
     */
    private suspend fun getRecommendationUiModel(prismItems: List<MCSPrismItem>, @ColorInt themeColor: Int): List<MCSStoreFrontUiModel> {
        if (prismItems.size < 2) {
            return listOf()
        }

        val collectionItems = prismItems.map {
            MCSCollectionItem(it.productId ?: "", MCSCollectionType.PRODUCT, MCSCollectionProperty.SHOPPING)
        }.filter {
            it.itemId.isNotEmpty()
        }.toSet()

        val collectedItemIds = MCSCore.config.collectionDelegate.suspendCheckItemsCollected(collectionItems).map { it.itemId }
        val products = MCSCollectionUtils.run { (prismItems).ensureEvenElements() }.mapIndexed { productIndex, product ->
            MCSStoreFrontUiModel.GridItem.fromDataModel(product, collectedItemIds.contains(product.productId), productIndex, "mcs_storefront_recommend_item_click", "mcs_storefront_recommend_item_display")
        }

        return listOf(
            MCSStoreFrontUiModel.Recommendation(
                products.take(2),
                themeColor,
                string(R.string.mcs_interesting)
            )
        )+ products.drop(2)
    }

    /**
     * Turns every layout that has products into a section. Each section is a WhatIsYourColor
     * header holding that layout's first two grid items, followed by its remaining grid items.
     */
    private suspend fun getWhatIsYourColorUiModel(
        @ColorInt themeColor: Int,
        layouts: List<MCSLayout>
    ): List<MCSStoreFrontUiModel> {
        val whatsNewLayout = mutableListOf<List<MCSStoreFrontUiModel>>()
        // Only layouts that have products get a section.
        val mcsLayoutWithSubTexts = layouts.filter { !it.mcsProducts.isNullOrEmpty() }

         // The index counts only layouts that survived the filter, so the first section with
         // products always gets the WhatsNew shape. The collection delegate is called once per
         // section, one after another.
         mcsLayoutWithSubTexts.forEachIndexed { index, mcsLayout ->
            val collectionItems = (mcsLayout.mcsProducts?.map {
                MCSCollectionItem(it.productId ?: "", MCSCollectionType.PRODUCT, MCSCollectionProperty.SHOPPING)
            }?.filter {
                it.itemId.isNotEmpty()
            }?.toSet()) ?: setOf()

            val collectedItemIds = MCSCore.config.collectionDelegate.suspendCheckItemsCollected(collectionItems).map { it.itemId }
            // Product positions restart at 0 in every section.
            val gridUiModels = mcsLayout.mcsProducts?.mapIndexed { productIndex, mcsProduct ->
                MCSStoreFrontUiModel.GridItem.fromDataModel(
                    mcsProduct,
                    collectedItemIds.contains(mcsProduct.productId),
                    productIndex,
                    clickEventName = "mcs_storefront_data_item_click",
                    displayEventName = "mcs_storefront_data_item_display",
                )
            }?: emptyList()

            val headerUiModel = MCSStoreFrontUiModel.WhatIsYourColor(
                title =  (mcsLayout.slogan ?: "").decode(),
                items = gridUiModels.take(2),
                shapeType = if (index == 0) MCSShapeType.WhatsNew else MCSShapeType.Recommendation,
                themeColor = themeColor
            )

            // A layout with five products yields a header holding products 0 and 1, followed by
            // three grid items.
            whatsNewLayout.add(listOf(headerUiModel) + gridUiModels.drop(2))
        }

        return whatsNewLayout.flatten()
    }

    /**
     * The first popular item becomes a headline header. The remaining items go through
     * ensureEvenElements and appear as grid items only if at least four are left; otherwise the
     * header stands alone. An empty input returns an empty list.
     */
    private suspend fun handleHotSalesSections(@ColorInt themeColor: Int, prismItems: List<MCSPrismItem>): List<MCSStoreFrontUiModel> {
        val items = mutableListOf<MCSStoreFrontUiModel>()

        prismItems.getOrNull(0)?.let { prismItem ->
            items.add(MCSStoreFrontUiModel.RecommendHeadlineHeaderItem.fromDataModel(
                string(R.string.mcs_recommendation_hot_sales),
                string(R.string.mcs_recommendation_hot_sales_description),
                MCSShapeType.Recommendation,
                themeColor,
                prismItem,
                clickEventName = "mcs_storefront_hotsale_item_click"
            ))
        }

        val ensureEvenElements = MCSCollectionUtils.run { (prismItems.drop(1)).ensureEvenElements() }
        // Grid positions continue after the header: they start at 1 when a header was added and at
        // 0 otherwise.
        generateGridItemUiModels(ensureEvenElements, startPosition = items.size, clickEventName = "mcs_storefront_hotsale_item_click")?.let { gridItems ->
            items.addAll(gridItems)
        }
        return items
    }

    /**
     * Expects at most two mega-stream items, each shown as a header followed by a grid of its
     * view-also-view items. When both fetches return four items, the headline is at 0, its grid at
     * 1 to 4, the second header at 5 and its grid at 6 to 9. A failed fetch only removes that
     * grid.
     */
    private suspend fun handleJustForYouSections(@ColorInt themeColor: Int, prismItems: List<MCSPrismItem>): List<MCSStoreFrontUiModel> {
        val items = mutableListOf<MCSStoreFrontUiModel>()

        prismItems.getOrNull(0)?.let { prismItem ->
            val productId = prismItem.productId ?: ""
            items.add(MCSStoreFrontUiModel.RecommendHeadlineHeaderItem.fromDataModel(
                string(R.string.mcs_recommendation_just_for_you),
                string(R.string.mcs_recommendation_just_for_you_description),
                MCSShapeType.Recommendation,
                themeColor,
                prismItem,
                clickEventName = "mcs_storefront_combo_item_click"
            ))
            fetchJustForYouViewAlsoViews(productId, startPosition = items.size)?.let { gridItems ->
                items.addAll(gridItems)
            }
        }

        prismItems.getOrNull(1)?.let { prismItem ->
            val productId = prismItem.productId ?: ""
            items.add(
                MCSStoreFrontUiModel.RecommendHeaderItem.fromDataModel(
                    MCSShapeType.Recommendation,
                    themeColor,
                    prismItem,
                    items.size
                )
            )
            fetchJustForYouViewAlsoViews(productId, startPosition = items.size)?.let { gridItems ->
                items.addAll(gridItems)
            }
        }

        return items
    }

    private fun isContentValid(): Boolean {
        // A list holding nothing but the top padding counts as having no content.
        return uiModels.isNotEmpty() && (uiModels.size != 1 || uiModels.first() !is MCSStoreFrontUiModel.TopPadding)
    }

    /**
     * Replaces any load in progress, and forceUpdate is passed through to the layout request.
     */
    fun fetchContent(context: Context, topPadding: Int, forceUpdate: Boolean = false) {
        contentFetchingJob?.cancel()
        contentFetchingJob = viewModelScope.launch {
            try {
                _uiState.value = MCSStoreFrontViewState.Loading
                // Clears results from an earlier load so the new stages start from an empty list.
                uiModels.clear()
                // A failed or missing campaign hides the banner; a campaign whose fields are null
                // still shows, with empty strings.
                getCampaignUseCase().getOrNull().also { campaign ->
                    _campaignViewState.value = campaign?.let {
                        MCSCampaignViewState.ShowCampaign(it.imgSrc ?: "", it.url ?: "")
                    } ?: MCSCampaignViewState.HideCampaign
                }

                // Layout errors fall back to an empty layout, but cancellation is rethrown so a
                // replaced job stops here.
                val layout = try { storeFrontTabRepository.getLayout(forceUpdate) ?: listOf() } catch (throwable: Throwable) { if (throwable is CancellationException) throw throwable; listOf() }
                val tabData = MCSStoreFrontProvider.TabData.fromMCSLayout(layout).also {
                    _tabData.emit(it)
                }
                val themeColor = tabData.color
                val whatIsYourColor = getWhatIsYourColorUiModel(themeColor, layout)
                // The shape is WhatsNew only when at least one layout has products, and only then
                // is the top padding tinted with the theme colour; otherwise its colour value is
                // 0.
                val shapeType = (whatIsYourColor.firstOrNull() as? MCSStoreFrontUiModel.WhatIsYourColor)?.shapeType

                if (topPadding != 0) {
                    uiModels.add(MCSStoreFrontUiModel.TopPadding(topPadding, if (shapeType == MCSShapeType.WhatsNew) themeColor else 0))
                }

                getProposition()?.let { proposition ->
                    if (proposition.isValid()) {
                        uiModels.add(MCSStoreFrontUiModel.Proposition(
                            proposition.img ?: "",
                            proposition.description ?: "",
                            MCSColorUtils.run { themeColor.toPropositionTextColor(context) },
                            MCSColorUtils.run { themeColor.toPropositionBackgroundColor(context) }
                        ))
                    }
                }

                uiModels.addAll(whatIsYourColor)
                // Publishes the top of the page before the slower product requests start.
                _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())

                // Requests up to 60 mega-stream entries, keeping only valid, non-null items; a
                // failure leaves the list empty.
                val megaStream = runCatching {
                    prismRepository.getMegaStream(0, DEFAULT_MEGA_STREAM_ITEM_LIMIT)
                }.getOrNull()?.stream?.mapNotNull { it.item }?.filter { it.isValid() } ?: listOf()

                // A failed lookup gives null, which sends no tracking event and is treated as a
                // non-EC user below.
                val isEcUser = runCatching { prismRepository.getBasicPersonalInformation().isECUser }.getOrNull()
                isEcUser?.let {
                    userTrackingState.value = MCSScienceTabIsECUserEvent(isEcUser)
                }
                if (isEcUser == true) {
                    // Only EC users get the just-for-you sections, built from the first two
                    // mega-stream items.
                    uiModels.addAll(handleJustForYouSections(themeColor, megaStream.take(2)))
                    _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())
                }

                // Asks for 11 popular items: one for the headline and up to ten for its grid.
                val hotSales = runCatching {
                    prismRepository.getPopularItems(DEFAULT_HOT_SALES_ITEM_LIMIT)
                }.getOrNull()?.items?.filter { it.isValid() } ?: listOf()
                uiModels.addAll(handleHotSalesSections(themeColor, hotSales))
                _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())

                // For EC users the first two mega-stream items were already used, so they are
                // dropped here to avoid showing them twice.
                uiModels.addAll(getRecommendationUiModel(if (isEcUser == true) {megaStream.drop(2)} else {megaStream}, themeColor))
                _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())

                // Thrown after the partial Success states were published; the catch below replaces
                // them with Error.
                if (!isContentValid()) {
                    throw IllegalStateException("uiModels is empty")
                }

                val promises = getPromises()
                // The footer is added only after the content check, so it never saves an otherwise
                // empty page.
                if (promises.isNotEmpty()) {
                    uiModels.add(MCSStoreFrontUiModel.Footer.fromDataModel(themeColor, promises))
                    _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())
                }
            } catch (throwable: Throwable) {
                MCSLog.e(TAG, "$throwable")
                // A cancelled job leaves the list and state alone, because a newer fetchContent
                // call now owns them.
                if (throwable !is CancellationException) {
                    uiModels.clear()
                    _uiState.value = MCSStoreFrontViewState.Error(throwable)
                }
            }
        }
    }

    /**
     * Reapplies collected flags to the current list and republishes it. If the list changed size
     * while the update was suspended, for example because fetchContent appended a section, the
     * result is discarded and the update is launched again.
     */
    fun updateCollectedStatus() {
        viewModelScope.launch {
            if (uiModels.isEmpty()) {
                return@launch
            }
            val updatedUiModels = suspendUpdateUiModelsCollectedStatus(uiModels)
            if (updatedUiModels.size == uiModels.size) {
                uiModels.clear()
                uiModels.addAll(updatedUiModels)
                _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())
            } else {
                updateCollectedStatus()
            }
        }
    }

    /**
     * Log tag and request sizes for the mega stream, popular items and view-also-view calls.
     */
    companion object {
        private const val TAG = "MCSStoreFrontScienceViewModel"
        private const val DEFAULT_MEGA_STREAM_ITEM_LIMIT = 60
        private const val DEFAULT_HOT_SALES_ITEM_LIMIT = 11
        private const val DEFAULT_VIEW_ALSO_VIEW_ITEM_LIMIT = 4

        /**
         * The returned factory ignores modelClass and always builds this view model, so it must
         * only be requested for this class; the unchecked cast depends on that.
         */
        fun provideFactory(
            storeFrontTabRepository: MCSStoreFrontTabsRepository,
            prismRepository: MCSPrismRepository,
            promiseRepository: MCSPromiseRepository,
            getCampaignUseCase: GetCampaignUseCase
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return MCSStoreFrontScienceViewModel(
                        storeFrontTabRepository,
                        prismRepository,
                        promiseRepository,
                        getCampaignUseCase
                    ) as T
                }
            }
        }
    }
}
