/*
 * Exposes the collectable models a container holds as one list.
 */
package com.yahoo.mobile.client.android.mcs.collection

interface MCSCollectableModelContainer {
    fun getCollectableItems() : List<MCSCollectableModel>
}
