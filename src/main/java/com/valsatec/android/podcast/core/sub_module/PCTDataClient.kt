package com.valsatec.android.podcast.core.sub_module

import com.valsatec.android.podcast.core.model.PCTDiscoverModule

/** Reads the podcast data that other sub-modules show. */
interface PCTDataClient {
    /** The discover modules of the page with the given index. */
    suspend fun getDiscoverModule(index: Int): List<PCTDiscoverModule>
}
