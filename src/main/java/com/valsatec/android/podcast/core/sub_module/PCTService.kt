package com.valsatec.android.podcast.core.sub_module

/** The service sub-module: the data client and the store of play records. */
interface PCTService : PCTSubModule {
    fun getDataAPIClient(): PCTDataClient

    fun deleteAllPlayRecords()
}
