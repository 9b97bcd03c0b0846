/*
 * Marks each collectable store-front item as collected or not, using one batched check against the
 * configured collection delegate. The function first gathers the items of every model that
 * implements the collectable container, converts them to collection items, removes duplicates with
 * a set and suspends on the delegate's check, keeping only the returned item ids. It then walks
 * the input in order and builds a new list in which grid items, and the items inside color and
 * recommendation sections, are copies with their status set, while every other model passes
 * through unchanged.
 */
package com.yahoo.mobile.client.android.mcs.util

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableModelContainer
import com.yahoo.mobile.client.android.mcs.collection.suspendCheckItemsCollected
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal suspend fun List<MCSStoreFrontUiModel>.suspendUpdateUiModelsCollectedStatus(): List<MCSStoreFrontUiModel> {
    val newList = mutableListOf<MCSStoreFrontUiModel>()
    // If no model yields collectable items, an empty set is still passed to the delegate.
    val collectedItemIds = mapNotNull { uiModel ->
        if (uiModel is MCSCollectableModelContainer) uiModel.getCollectableItems() else null
    }.flatten().map { collectableGridItem ->
        collectableGridItem.toMCSCollectionItem()
    }.toSet().let { collectableItems ->
        MCSCore.config.collectionDelegate.suspendCheckItemsCollected(collectableItems)
    }.map { collectedItem ->
        collectedItem.itemId
    }

    // Update the uiModels
    for (uiModel in this) {
        val copy = when (uiModel) {
            is MCSStoreFrontUiModel.GridItem -> {
                // Each copy gets the flag set both ways, so a collected status left over from an
                // earlier pass is cleared when its id is no longer returned.
                uiModel.copy().apply {
                    if (collectedItemIds.contains(getCollectItemId()))
                        updateCollectStatus(collected = true)
                    else
                        updateCollectStatus(collected = false)
                }
            }
            is MCSStoreFrontUiModel.WhatIsYourColor -> {
                MCSStoreFrontUiModel.WhatIsYourColor(
                    title = uiModel.title,
                    items = uiModel.items.map {
                        it.copy().apply {
                            if (collectedItemIds.contains(
                                    getCollectItemId()))
                                updateCollectStatus(collected = true)
                            else
                                updateCollectStatus(collected = false)
                        }
                    },
                    shapeType = uiModel.shapeType,
                    themeColor = uiModel.themeColor
                )
            }
            is MCSStoreFrontUiModel.Recommendation -> {
                MCSStoreFrontUiModel.Recommendation(
                    items = uiModel.items.map {
                        it.copy().apply {
                            if (collectedItemIds.contains(
                                    getCollectItemId()))
                                updateCollectStatus(collected = true)
                            else
                                updateCollectStatus(collected = false)
                        }
                    },
                    themeColor = uiModel.themeColor,
                    title = uiModel.title
                )
            }
            else -> uiModel
        }
        // Output keeps the input's order and size, one entry per input model.
        newList.add(copy)
    }
    return newList.toList()
}
