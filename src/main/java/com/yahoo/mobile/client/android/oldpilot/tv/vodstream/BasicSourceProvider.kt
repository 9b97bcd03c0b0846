/*
 * Supplies a fixed item list and reset flag, both set when constructed.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

internal class BasicSourceProvider<AdapterData>(
    override val shouldReset: Boolean,
    override val items: List<AdapterData>
) : NonAdSourceProvider<AdapterData>()
