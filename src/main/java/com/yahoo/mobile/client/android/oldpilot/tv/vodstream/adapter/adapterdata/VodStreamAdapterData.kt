/*
 * Common base for VOD stream adapter items; each subtype supplies a string id for the adapter.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata

abstract class VodStreamAdapterData {
    abstract val adapterDataId: String
}
