/*
 * Lists the three property values each collection request and item carries.
 */
package com.yahoo.mobile.client.android.mcs.delegate

enum class MCSCollectionProperty {
  SHOPPING, STORE, AUCTION
}
