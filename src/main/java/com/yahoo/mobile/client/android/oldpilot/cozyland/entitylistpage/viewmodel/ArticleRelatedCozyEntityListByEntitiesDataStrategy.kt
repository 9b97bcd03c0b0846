/*
 * Supplies a fixed list of entities, known when the strategy is built, to CozyEntityListViewModel
 * instead of paging from a source. loadInitialData returns one description item followed by one
 * CozyEntityItem per entity. loadmore returns nothing and hasMoreData is always false, so the list
 * never grows after the first load. Screen-view tracking uses a fixed section and subsection with
 * the article-entity space id.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewmodel

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  Data Strategy used for the EntityList page to show a fixed list of article-related entities.
 */
class ArticleRelatedCozyEntityListByEntitiesDataStrategy(
        val cozyType: CozyType,
        val entities: List<CozyEntity>
) : CozyEntityListViewModel.DataStrategy {
    override val i13nScreenViewParams: Map<String, String>? get() {
        return mapOf(
                Yi13nParam.P_SEC to "cozyland",
                Yi13nParam.P_SUBSEC to "article_entitylist_page"
        )
    }

    override val shareWording: String get() {
        return ""
    }

    /**
     * Both subcategory arguments are ignored here, as they are in loadInitialData.
     */
    override suspend fun loadmore(subCategory1Name: String?, subCategory2Name: String?): List<CozyEntityListAdapterItem> {
        return withContext(Dispatchers.IO) { emptyList() }
    }

    override suspend fun loadInitialData(subCategory1Name: String?, subCategory2Name: String?):
            List<CozyEntityListAdapterItem> {
        return withContext(Dispatchers.IO) {
            // With three entities the result has four items, with the description item first. An
            // empty entities list still yields the description item alone.
            listOf<CozyEntityListAdapterItem>(CozyEntityListAdapterItem.ArticleRelatedListDescriptionAdapterItem) +
                    entities.map { CozyEntityListAdapterItem.CozyEntityItem(it) }
        }
    }

    override val i13nSpaceId: Long get() {
        return SpaceIdUtils.getSpaceIdGroup().spaceIdArticleEntity
    }

    override fun hasMoreData(): Boolean {
        return false
    }

}
