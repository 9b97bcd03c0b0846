/*
 * Loads one type's entities, filtered by category and up to two optional subcategories, and turns
 * the API responses into list adapter items. loadInitialData must run first: it resets the paging
 * state, fetches the type if none was supplied, builds a description header and then requests the
 * first page. loadmore continues from the nextOffset and resultsTotal left by that call, and
 * hasMoreData decides whether another page exists. typeData is shared with shareWording, and both
 * loaders do their work on the IO dispatcher.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewmodel

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.categoryDisplayName
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.cozyland.network.CozylandApiClient
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class CategoryRelatedCozyEntityListDataStrategy(
    val typeId: String,
    type: CozyType? = null,
    val categoryName: String?
) : CozyEntityListViewModel.DataStrategy {

    /**
     * Offset of the next page to request; -1 means there is no further page.
     */
    private var nextOffset: Int = 0
    /**
     * Total result count reported with the first page; only loadInitialData sets it, so loadmore
     * keeps comparing offsets against that value.
     */
    private var resultsTotal: Int = 0
    /**
     * Holds the type once a lookup succeeds, so later initial loads skip the types request.
     */
    private var typeData: CozyType? = type

    override suspend fun loadInitialData(
        subCategory1Name: String?,
        subCategory2Name: String?
    ): List<CozyEntityListAdapterItem> = withContext(Dispatchers.IO) {
        Log.d("DataStrategy", "loadInitialData(): subCategory1Name=$subCategory1Name subCategory2Name=$subCategory2Name")
        // With both values at -1, hasMoreData stays false until the first page arrives, so an
        // overlapping loadmore requests nothing.
        resultsTotal = -1
        nextOffset = -1
        if (typeData == null) {
            val types = CozylandApiClient.getCozylandTypes(listOf(typeId))
            typeData = types.getOrNull(0)
        }
        // If the type cannot be resolved, the result is empty, with no header and no error item.
        val type = typeData ?: return@withContext emptyList()

        val list = mutableListOf<CozyEntityListAdapterItem>(
            CozyEntityListAdapterItem.CategoryRelatedListDescriptionAdapterItem(
                categoryName = categoryName.categoryDisplayName(),
                entityUnit = type.entityUnit,
                subcategory1Unit = type.subcategory1Unit,
                subcategory2Unit = type.subcategory2Unit,
                subCategory1 = type.subCategories
            )
        )

        // A failed request is shown as an error item instead of being rethrown
        val data = try {
            CozylandApiClient.getCozylandEntities(
                typeId = typeId,
                category = categoryName,
                subCategory1 = subCategory1Name,
                subCategory2 = subCategory2Name,
                offset = 0
            )
        } catch (e: Exception) {
            null
        }
        resultsTotal = data?.pagination?.resultsTotal ?: -1
        nextOffset = data?.pagination?.nextOffset ?: -1
        // The header always comes first; a failed request adds one error item, an empty page adds
        // one non-error empty item, and otherwise each entity becomes one item.
        list += data?.run {
            if (data.entities.isEmpty())
                listOf(CozyEntityListAdapterItem.EntityListErrorEmptyItem(isError = false))
            else
                data.entities.map { entityData ->
                    CozyEntityListAdapterItem.CozyEntityItem(entityData)
                }
        } ?: listOf(CozyEntityListAdapterItem.EntityListErrorEmptyItem(isError = true))
        list
    }

    override val shareWording: String
        get() = string(
            R.string.cozyland_entity_list_share,
            typeData?.entityUnit ?: "",
            "${CommonModule.app.customScheme}://cozyland/entitylist/$typeId/$categoryName"
        )

    override val i13nScreenViewParams: Map<String, String>
        get() {
            return mapOf(
                Yi13nParam.P_SEC to "cozyland",
                Yi13nParam.P_SUBSEC to "category_entitylist_page",
                Yi13nParam.SLK to categoryName.categoryDisplayName()
            )
        }

    override val i13nSpaceId: Long
        get() = SpaceIdUtils.getSpaceIdGroup().spaceIdCategoryEntity

    override suspend fun loadmore(
        subCategory1Name: String?,
        subCategory2Name: String?
    ): List<CozyEntityListAdapterItem> = withContext(Dispatchers.IO) {
        Log.d("DataStrategy", "loadmore(): totalCount=$resultsTotal nextOffset=$nextOffset hasMoreData=${hasMoreData()} subCategory1Name=$subCategory1Name subCategory2Name=$subCategory2Name")
        // Reuses the subcategory arguments passed in, so callers must pass the same ones used for
        // the initial load.
        if (!hasMoreData()) {
            return@withContext emptyList()
        }
        // Unlike the initial load, a failure here is not caught and reaches the caller.
        val data = CozylandApiClient.getCozylandEntities(
            typeId = typeId,
            category = categoryName,
            subCategory1 = subCategory1Name,
            subCategory2 = subCategory2Name,
            offset = nextOffset
        )
        // Stops here if the coroutine was cancelled during the request, so nextOffset does not
        // advance for a page that is thrown away.
        ensureActive()
        // A response without pagination ends paging.
        nextOffset = data.pagination?.nextOffset ?: -1
        data.entities.map { entityData ->
            CozyEntityListAdapterItem.CozyEntityItem(entityData)
        }
    }

    /**
     * For example, with a total of 45, nextOffset 40 gives true, while 45 or -1 gives false; a
     * total of 0 always gives false.
     */
    override fun hasMoreData(): Boolean =
        nextOffset >= 0 && resultsTotal > 0 && nextOffset < resultsTotal
}
