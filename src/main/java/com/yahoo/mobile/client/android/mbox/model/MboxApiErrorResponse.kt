/*
 * Wraps a single required MboxApiError in a reassignable error field.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

@Keep
data class MboxApiErrorResponse(
    var error: MboxApiError
)
