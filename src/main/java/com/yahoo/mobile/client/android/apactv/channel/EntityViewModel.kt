/*
 * ViewModel that asks TvApiLoader for entity content and stream lists and keeps the latest
 * returned LiveData in maps keyed by id. A fetch method stores a fresh loader result and returns
 * it, while inflateEntityContents passes its loader result straight through.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList

class EntityViewModel : ViewModel() {

    private val entities = mutableMapOf<String, LiveData<StreamList>>()
    private val entityMap = mutableMapOf<String, LiveData<Entity>>()

    companion object {
        // The page size used when a caller gives none.
        const val DEFAULT_LOAD_COUNT = 10
    }

    /**
     * The value string, not the enum name, is sent to the loader.
     */
    enum class Filter(val value: String) {
        ARTICLE("article"),
        VIDEO("video")
    }

    fun getEntityContent(
        context: Context,
        contextId: String
    ): LiveData<Entity> {
        // Each call replaces any LiveData held earlier for this id.
        entityMap[contextId] = TvApiLoader.getInstance(context).getEntityContent(contextId)
        return entityMap[contextId]!!
    }

    @JvmOverloads
    fun getEntityData(
        context: Context,
        id: String,
        entitySourceType: EntitySourceType,
        pageSize: Int = DEFAULT_LOAD_COUNT,
        noCache: Boolean = false,
        highlightId: String? = null
    ): LiveData<StreamList> {
        val tvApiLoader = TvApiLoader.getInstance(context)
        when (entitySourceType) {
            // Any other source type returns the LiveData stored earlier under this id, so one of
            // these three types must have been requested for the id first.
            EntitySourceType.ENTITY, EntitySourceType.ALIAS, EntitySourceType.CAPTERM -> entities[id] =
                tvApiLoader.getEntityList(id, entitySourceType, pageSize, noCache, highlightId)
            else -> {}
        }

        return entities[id]!!
    }

    @JvmOverloads
    fun getEntityStreamData(
        context: Context,
        id: String,
        entitySourceType: EntitySourceType,
        filter: Filter? = null,
        pageSize: Int = DEFAULT_LOAD_COUNT,
        noCache: Boolean = false
    ): LiveData<StreamList> {

        // For streams result with filter
        val key = id + filter
        entities[key] = TvApiLoader.getInstance(context).getEntityStream(
            id,
            entitySourceType,
            filter?.value,
            pageSize,
            noCache
        )

        return entities[key]!!
    }

    fun inflateEntityContents(
        context: Context,
        contentsToInflate: List<Entity>
    ): LiveData<List<Entity>> {
        // The result is not stored in either map.
        return TvApiLoader.getInstance(context).loadEntityContents(contentsToInflate)
    }
}
