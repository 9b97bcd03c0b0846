/*
 * Exposes an InflatableStream as a source provider, reading its inflated contents on each access
 * so the items follow the stream as it is inflated.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream

internal class InflatableStreamSourceProvider<AdapterData>(
    val inflatableStream: InflatableStream<AdapterData>
) : NonAdSourceProvider<AdapterData>() {

    override val items: List<AdapterData>
        get() = inflatableStream.inflatedContents

    /**
     * True only until the stream reports that it has been loaded more.
     */
    override val shouldReset: Boolean
        get() = !inflatableStream.hasBeenLoadedMore()
}
