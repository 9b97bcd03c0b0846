package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * Holds the collections ad that is currently in use.
 */
object CollectionsAdHelper {
    /**
     * Only one collections ad is held at a time; setting a new one replaces the previous one, and
     * it stays null until the first set.
     */
    private var currentCollectionsAd: CollectionsMomentsAd? = null

    fun getCurrentCollectionsAd(): CollectionsMomentsAd? {
        return currentCollectionsAd
    }

    fun setCurrentCollectionsAd(collectionAd: CollectionsMomentsAd) {
        currentCollectionsAd = collectionAd
    }
}
