/*
 * Specializes the inflatable stream for VOD adapter items, pairing built items with strings for
 * contents not yet inflated.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream

class VodStream(inflatedContents: List<VodStreamAdapterData>, unInflatedContents: List<String>) :
    InflatableStream<VodStreamAdapterData>(inflatedContents, unInflatedContents) {
}
