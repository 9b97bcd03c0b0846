/*
 * Lists the two kinds of item a collection request can name.
 */
package com.yahoo.mobile.client.android.mcs.delegate

enum class MCSCollectionType {
  PRODUCT, ARTICLE
}
