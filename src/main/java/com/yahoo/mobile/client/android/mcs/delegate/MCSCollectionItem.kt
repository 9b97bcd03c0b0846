/*
 * Bundles an item's id, type and property; equality compares all three.
 */
package com.yahoo.mobile.client.android.mcs.delegate

data class MCSCollectionItem(
  val itemId: String,
  val type: MCSCollectionType,
  val property: MCSCollectionProperty
)
