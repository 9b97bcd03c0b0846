/*
 * Receives the outcome of a privacy traps operation: success with an optional Uri, or failure with
 * the exception.
 */
package com.quatador.mobile.privacy

import android.net.Uri

/** Privacy Traps callback. */
interface TrapsCallback {
    fun failure(exception: Exception)

    fun success(uri: Uri?)
}
