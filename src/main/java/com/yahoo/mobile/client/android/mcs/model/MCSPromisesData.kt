/*
 * Wraps an optional MCSPromises; promises may be null.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSPromisesData(
    val promises: MCSPromises?
)
