/*
 * Base type for VOD stream rows, each identified by a non-null id.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata

abstract class VodStreamAdapterData {
    abstract fun getAdapterDataId(): String
}
