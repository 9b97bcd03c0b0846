package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi

// interface to be implemented by clients who want to override default implementation of
// getting current time.
@InternalApi
interface TimeProvider {
    /**
     * Default reads the wall clock; implementers can override it to supply a different time
     * source.
     */
    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
