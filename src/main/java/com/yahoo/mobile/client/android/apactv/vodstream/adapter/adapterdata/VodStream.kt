/*
 * Holds the VOD stream as rows already built into adapter data plus still-unbuilt content strings.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata

import com.yahoo.mobile.client.android.apactv.ncp.model.InflatableStream

class VodStream(inflatedContents: List<VodStreamAdapterData>, unInflatedContents: List<String>) : InflatableStream<VodStreamAdapterData>(inflatedContents, unInflatedContents)
