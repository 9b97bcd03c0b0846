/*
 * Lets callers obtain a PalManagerWrapper without depending on a concrete implementation.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.pal

import com.dratemex.mobile.client.android.InternalApi

/**
 * Creates [PalManagerWrapper] instances.
 */
@InternalApi
interface PalLoaderWrapper {

    fun createManagerWrapper(): PalManagerWrapper
}
