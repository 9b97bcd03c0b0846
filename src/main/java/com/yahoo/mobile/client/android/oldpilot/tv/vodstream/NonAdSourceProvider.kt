/*
 * Declares the item list and reset flag that every non-ad source provider supplies.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

abstract class NonAdSourceProvider<AdapterData> {
    abstract val shouldReset: Boolean

    abstract val items: List<AdapterData>
}
