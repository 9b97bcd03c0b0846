/*
 * Lists the two results the gesture listener can report.
 */
package com.valsatec.mobile.client.android.opss.ui

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal enum class GestureOutcome {
    OPSS,
    SingleTap
}
