package com.quatador.mobile.analytics

/**
 * YSNEventStore is a general interface for storing new Snoopy events.
 *
 */
interface YSNEventStore {
    fun store(event: YSNEvent)
    fun setGlobalParameter(key: String, value: String?)
    fun setGlobalParameter(key: String, value: Int?)
    fun removeGlobalParameterWithKey(key: String)
    /**
     * Each store reports its own reason code for whether it can currently accept events.
     */
    fun getValidReasonCodeForStore(): Int
}
