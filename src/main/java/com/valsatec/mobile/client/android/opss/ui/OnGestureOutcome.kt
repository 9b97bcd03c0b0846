package com.valsatec.mobile.client.android.opss.ui

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface OnGestureOutcome {
    /**
     * Called with the result of a gesture.
     */
    fun result(outcome: GestureOutcome)
}
