package com.yahoo.mobile.client.android.abu.common.viewholder

/**
 * Binding contract for view holders: full bind with data, optional partial bind with payloads.
 */
interface BaseViewHolderAction<T> {

    fun bind(data: T)

    /**
     * Performs a partial bind with [payloads].
     *
     * The default implementation does nothing.
     *
     * Override this method to partially apply [payloads].
     * */
    fun partialBind(payloads: List<Any>){
    }
}
