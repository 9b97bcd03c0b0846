/*
 * Callback that hands a gesture's GestureOutcome back through result.
 */
package com.valsatec.mobile.client.android.opss.ui

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal interface OnGestureOutcome {
    fun result(outcome: GestureOutcome)
}
