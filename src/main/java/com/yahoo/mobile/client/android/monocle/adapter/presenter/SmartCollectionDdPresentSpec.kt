/*
 * Wraps an optional smart collection value; the no-argument form holds null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection

data class SmartCollectionDdPresentSpec(
        val style: MNCSmartCollection? = null
)
