package com.yahoo.mobile.client.android.apactv.model.stream

/**
 * Recommended entities grouped under one category id.
 */
data class RecommendEntities(
    val categoryId: String,
    val name: String,
    val entities: List<EntityMeta>
)
