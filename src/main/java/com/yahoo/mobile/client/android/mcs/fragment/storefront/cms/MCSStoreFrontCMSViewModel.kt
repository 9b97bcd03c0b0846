package com.yahoo.mobile.client.android.mcs.fragment.storefront.cms

import android.content.Context
import android.graphics.Color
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
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.model.MCSPromise
import com.yahoo.mobile.client.android.mcs.model.MCSProposition
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFront
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFrontItem
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFrontMain
import com.yahoo.mobile.client.android.mcs.model.MCSStoreFrontTopic
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPromiseRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontRepository
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeType
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils
import com.yahoo.mobile.client.android.mcs.util.suspendUpdateUiModelsCollectedStatus
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MCSStoreFrontCMSViewModel(
    private val storeFrontRepository: MCSStoreFrontRepository,
    private val promiseRepository: MCSPromiseRepository
) : ViewModel() {

    companion object {
        private const val TAG = "MCSStoreFrontCMSViewModel"

        /**
         * Necessary to create MCSStoreFrontCMSViewModel for object that requires dependency injection
         * @param storeFrontRepository repository to get mcs store front
         * @param promiseRepository repository to get promises
         * @return a factory that creates MCSStoreFrontCMSViewModel
         */
        fun provideFactory(
            storeFrontRepository: MCSStoreFrontRepository,
            promiseRepository: MCSPromiseRepository
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The factory always builds this view model whatever modelClass is asked for,
                    // so the unchecked cast holds only when this class is requested.
                    return MCSStoreFrontCMSViewModel(storeFrontRepository, promiseRepository) as T
                }
            }
        }
    }

    private val uiModels = mutableListOf<MCSStoreFrontUiModel>()
    private var contentFetchingJob: Job? = null
    private val _uiState =
        MutableStateFlow<MCSStoreFrontViewState<MCSStoreFrontUiModel, Throwable>>(MCSStoreFrontViewState.Loading)
    val uiState: LiveData<MCSStoreFrontViewState<MCSStoreFrontUiModel, Throwable>> = _uiState.asLiveData()

    /**
     * Convert [MCSStoreFrontItem] to [MCSStoreFrontUiModel.GridItem]
     * @param items from [MCSStoreFrontTopic.items] or [MCSStoreFront.recommend]
     * @param clickEventName event name for item click
     * @param displayEventName event name for item display
     * @return a list of [MCSStoreFrontUiModel.GridItem]
     */
    private suspend fun convertToGridItems(
        items: List<MCSStoreFrontItem>,
        clickEventName: String,
        displayEventName: String? = null
    ): List<MCSStoreFrontUiModel.GridItem> {
        // Items without a pid are left out of the collected check, and duplicates collapse because
        // the keys are gathered into a set.
        val mcsItemMap = items.map {
            MCSCollectionItem(
                it.pid ?: "",
                MCSCollectionType.PRODUCT,
                MCSCollectionProperty.SHOPPING
            )
        }.filter { it.itemId.isNotEmpty() }.toSet()
        val collectedMap =
            MCSCore.config.collectionDelegate.suspendCheckItemsCollected(mcsItemMap)
        return items.mapIndexed { index, mcsStoreFrontItem ->
            MCSStoreFrontUiModel.GridItem.fromDataModel(
                mcsStoreFrontItem,
                collectedMap.map { it.itemId }.contains(mcsStoreFrontItem.pid),
                index,
                clickEventName,
                displayEventName
            )
        }
    }

    /**
     * Factory method to create [MCSStoreFrontUiModel.Billboard]
     * @param title section title
     * @param main [MCSStoreFrontMain] the data model to create section
     * @param shapeType [MCSShapeType] the billboard shape type
     * @param themeColor theme color of program
     * @param clickEventName click event name of this section
     * @return a section of [MCSStoreFrontUiModel.Billboard]
     */
    private fun createBillboardUiModel(
        title: String,
        main: MCSStoreFrontMain,
        shapeType: MCSShapeType,
        @ColorInt themeColor: Int,
        clickEventName: String
    ): MCSStoreFrontUiModel.Billboard {
        return MCSStoreFrontUiModel.Billboard.fromDataModel(
            title,
            main,
            shapeType,
            themeColor,
            clickEventName
        )
    }

    /**
     * Create and return Recommendation related [MCSStoreFrontUiModel]
     * There are 2 recommend products layout in the Recommendation
     * @param themeColor theme color of program
     * @param recommend a list of [MCSStoreFrontItem] from [MCSStoreFront.recommend]
     * @return a list of Recommendation [MCSStoreFrontUiModel]
     */
    private suspend fun generateRecommendSection(
        @ColorInt themeColor: Int,
        recommend: List<MCSStoreFrontItem>?
    ): List<MCSStoreFrontUiModel> {
        val uiModels = mutableListOf<MCSStoreFrontUiModel>()
        // An absent or empty recommendation list adds no heading.
        if (recommend.isNullOrEmpty()) {
            return uiModels
        }
        val girdItems =
            convertToGridItems(
                recommend,
                "mcs_storefront_recommend_item_click",
                "mcs_storefront_recommend_item_display"
            )
        uiModels.add(
            MCSStoreFrontUiModel.Recommendation(
                girdItems.take(2),
                themeColor,
                string(R.string.mcs_recommendation)
            )
        )
        // The first two recommended items go inside the Recommendation card and the rest follow as
        // plain grid items; with 3 items the result is one card holding 2 items, then 1 grid item.
        uiModels.addAll(girdItems.drop(2))
        return uiModels
    }

    /**
     * Create and return Topic related [MCSStoreFrontUiModel]
     * @param themeColor theme color of program
     * @param topic [MCSStoreFrontTopic]
     * @return a list of Topic [MCSStoreFrontUiModel]
     */
    private suspend fun generateTopicSection(
        @ColorInt themeColor: Int,
        topic: MCSStoreFrontTopic
    ): List<MCSStoreFrontUiModel> {
        val section = mutableListOf<MCSStoreFrontUiModel>()
        val main = topic.main
        val items = topic.items
        val video = topic.video

        main?.let {
            section.add(
                createBillboardUiModel(
                    string(R.string.mcs_topics),
                    main,
                    MCSShapeType.Topics,
                    themeColor,
                    "mcs_storefront_topic_article_click"
                )
            )
        }
        items?.let {
            section.addAll(convertToGridItems(items, "mcs_storefront_topic_item_click"))
        }
        // A video is added only when present and valid, always after the billboard and the grid
        // items.
        if (video != null && video.isValid()) {
            section.add(
                MCSStoreFrontUiModel.Video.fromDataModel(
                    video,
                    "mcs_storefront_topic_video_play",
                    "mcs_storefront_topic_video_click",
                    "mcs_storefront_topic_video_display"
                )
            )
        }
        return section
    }

    /**
     * Create and return WhatsNew related [MCSStoreFrontUiModel]
     * @param themeColor theme color of program
     * @param whatsNew [MCSStoreFrontTopic]
     * @return a list of WhatsNew [MCSStoreFrontUiModel]
     */
    private suspend fun generateWhatsNewSection(
        @ColorInt themeColor: Int,
        whatsNew: MCSStoreFrontTopic
    ): List<MCSStoreFrontUiModel> {
        val section = mutableListOf<MCSStoreFrontUiModel>()
        val main = whatsNew.main
        val items = whatsNew.items
        val video = whatsNew.video

        main?.let {
            section.add(
                createBillboardUiModel(
                    string(R.string.mcs_whats_new),
                    main,
                    MCSShapeType.WhatsNew,
                    themeColor,
                    "mcs_storefront_new_article_click"
                )
            )
        }
        items?.let {
            section.addAll(convertToGridItems(items, "mcs_storefront_new_item_click"))
        }
        if (video != null && video.isValid()) {
            section.add(
                MCSStoreFrontUiModel.Video.fromDataModel(
                    video,
                    "mcs_storefront_new_video_play",
                    "mcs_storefront_new_video_click",
                    "mcs_storefront_new_video_display"
                )
            )
        }
        return section
    }

    /**
     * Get [MCSPromise]s from [promiseRepository]
     * @return a list of [MCSPromise]
     */
    private suspend fun getPromises(): List<MCSPromise> {
        return runCatching {
            // A null promises list counts as a failure and, like a repository error, gives an
            // empty list.
            requireNotNull(promiseRepository.getPromises().promises)
        }
            .onFailure {
                MCSLog.e("MCSStoreFrontCMSViewModel", it.toString())
            }.getOrDefault(listOf())
    }

    /**
     * Get [MCSProposition] from the [promiseRepository]
     * @return a [MCSProposition]
     */
    private suspend fun getProposition(): MCSProposition? {
        // Promises are fetched again here, separately from getPromises, so a page load calls
        // getPromises on the repository twice.
        return runCatching {
            // A null proposition or a repository error gives null, and fetchContent then shows no
            // proposition.
            requireNotNull(promiseRepository.getPromises().proposition)
        }
            .onFailure {
                if (it is CancellationException) throw it
                MCSLog.e("MCSStoreFrontCMSViewModel", it.toString())
            }.getOrNull()
    }

    /**
     * Get [MCSStoreFront] from [storeFrontRepository] and convert to a list of [MCSStoreFrontUiModel]
     * @param tabId id of the tab to load
     * @param themeColor theme color of program
     * @return a list of [MCSStoreFrontUiModel]
     * @throws IOException if current context is not connected
     */
    private suspend fun getStoreFront(tabId: String, @ColorInt themeColor: Int): List<MCSStoreFrontUiModel> {
        // Only an IOException or a cancellation escapes this method, and fetchContent turns an
        // IOException into an Error state;
        // every other failure, including a null store front, logs and yields an empty list.
        return runCatching {
            requireNotNull(storeFrontRepository.getStoreFront(tabId))
        }.onFailure {
            if (it is CancellationException) throw it
            MCSLog.e("MCSStoreFrontCMSViewModel", it.toString())
            if (it is IOException) {
                MCSLog.i(
                    "MCSStoreFrontCMSViewModel",
                    "Network is unavailable! IOException is thrown by getStoreFront()"
                )
                throw it
            }
        }.getOrDefault(
            null
        )?.let {
            val sections = mutableListOf<MCSStoreFrontUiModel>()

            // Section order is fixed: whatsNew, then topics, then recommendations.
            it.whatsNew?.let { whatsNew ->
                sections.addAll(
                    generateWhatsNewSection(
                        themeColor,
                        whatsNew
                    )
                )
            }
            it.topics?.let { topic ->
                sections.addAll(
                    generateTopicSection(
                        themeColor,
                        topic
                    )
                )
            }
            sections.addAll(generateRecommendSection(themeColor, it.recommend))
            sections
        } ?: listOf()
    }

    private fun isContentValid(): Boolean {
        val firstModel = uiModels.firstOrNull()

        return !(uiModels.isEmpty() || uiModels.size == 1 && firstModel is MCSStoreFrontUiModel.TopPadding)
    }

    /**
     * Get all data to build view
     * @param context current UI context
     * @param page the current owner of this viewModel
     * @param topPadding the top space of store front page
     */
    fun fetchContent(context: Context, page: MCSStoreFrontProvider.TabData, topPadding: Int) {
        // Only one fetch may fill uiModels at a time; the previous job is cancelled before the
        // list is cleared and refilled.
        contentFetchingJob?.cancel()
        contentFetchingJob = viewModelScope.launch {
            runCatching {
                _uiState.value = MCSStoreFrontViewState.Loading
                uiModels.clear()
                val tabId = page.tabId
                // An empty tabId fails at once with an Error state and never reaches the
                // repository.
                if (tabId.isEmpty()) {
                    throw IllegalStateException("tabId is null or empty")
                }
                val color = page.color
                val storeFrontUiModels = getStoreFront(tabId, color)
                // A WhatsNew billboard can only be first when the store front had a whatsNew main,
                // because getStoreFront adds that section before topics and recommendations.
                val billboard = storeFrontUiModels.firstOrNull() as? MCSStoreFrontUiModel.Billboard
                val isWhatsNewShape = billboard?.shapeType == MCSShapeType.WhatsNew
                // The top padding takes the program colour only above a WhatsNew billboard;
                // otherwise it stays transparent.
                val ignoreTransparent = if (isWhatsNewShape) {
                    color
                } else {
                    Color.TRANSPARENT
                }

                // A zero topPadding adds no padding model at all, which isContentValid relies on.
                if (topPadding != 0) {
                    uiModels.add(MCSStoreFrontUiModel.TopPadding(topPadding, ignoreTransparent))
                }
                getProposition()?.let { proposition ->
                    if (proposition.isValid()) {
                        uiModels.add(
                            MCSStoreFrontUiModel.Proposition(
                                proposition.img ?: "",
                                proposition.description ?: "",
                                MCSColorUtils.run { color.toPropositionTextColor(context) },
                                MCSColorUtils.run { color.toPropositionBackgroundColor(context) }
                            )
                        )
                    }
                }
                uiModels.addAll(storeFrontUiModels)
                // The list is published before the validity check, so a page holding only
                // TopPadding or nothing is briefly shown as Success and then replaced by Error.
                _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())
                // Content counts as valid unless the list is empty or holds a single TopPadding; a
                // lone Proposition or any store front section is enough.
                if (!isContentValid()) {
                    throw IllegalStateException("uiModels is empty")
                }

                // Promises are loaded only after the page is shown, and the footer is appended
                // last; getPromises never throws, so an empty result just leaves the page without
                // a footer.
                val promises = getPromises()
                if (promises.isNotEmpty()) {
                    uiModels.add(
                        MCSStoreFrontUiModel.Footer.fromDataModel(
                            page.color,
                            promises
                        )
                    )
                    // Each publish takes a copy of uiModels, since the list keeps being mutated
                    // afterwards.
                    _uiState.value = MCSStoreFrontViewState.Success(uiModels.toList())
                }
            }.onFailure {
                MCSLog.e("MCSStoreFrontCMSViewModel", it.toString())
                // kotlinx.coroutines' CancellationException aliases
                // java.util.concurrent.CancellationException, so a fetch cancelled by a newer
                // fetchContent call or by the scope ending is matched here and leaves the state to
                // the job that replaced it.
                if (it is CancellationException) {
                    // ignore
                } else {
                    uiModels.clear()
                    _uiState.value = MCSStoreFrontViewState.Error(it)
                }
            }
        }
    }

    /**
     * Update all collected status of [uiModels]
     */
    fun updateCollectedStatus() {
        // This runs in its own job, apart from contentFetchingJob, so a fetch can change uiModels
        // while the collected status is being updated.
        viewModelScope.launch {
            if (uiModels.isEmpty()) {
                return@launch
            }
            val fetchingJob = contentFetchingJob
            val newUiModels = uiModels.suspendUpdateUiModelsCollectedStatus()

            // A changed size or a newer fetch means uiModels was altered while the update was
            // suspended, so the result is dropped and the update runs again on the current list
            // rather than overwriting it.
            if (fetchingJob === contentFetchingJob && newUiModels.size == uiModels.size) {
                uiModels.clear()
                uiModels.addAll(newUiModels)
                _uiState.value =
                    MCSStoreFrontViewState.Success(uiModels.toList())
            } else {
                updateCollectedStatus()
            }
        }
    }
}
